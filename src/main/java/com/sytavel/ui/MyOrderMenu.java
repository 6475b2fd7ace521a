/*
 * Shows the user's orders in two tabs, both OldOrderRecord fragments told apart only by the
 * dataType argument: 0 for pending orders and 1 for the order history. Tab labels come from the
 * my_order_tab_titles array with the first two replaced by localized text. Any click delivered to
 * onClick closes the screen.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.shoppingcart.OldOrderRecord;
import com.sytavel.util.LanguageManager;

public class MyOrderMenu extends BaseActivity implements View.OnClickListener {

	private FragmentTabHost tabHost;
	private String[] tabViewTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_myorder_menu);

		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();

		((TextView) findViewById(R.id.tv_title)).setText(LanguageManager.getText("myOrders"));

		// The resource array needs at least two entries, because indices 0 and 1 are overwritten
		// with localized labels.
		tabViewTitles = getResources().getStringArray(R.array.my_order_tab_titles);
		tabViewTitles[0] = localize("shoppingCarViewControllerPendingOrders");
		tabViewTitles[1] = localize("shoppingCarViewControllerOldOrderRecord");

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(self, this.getSupportFragmentManager(), R.id.fragment_list);

		Bundle mbundle = new Bundle();
		mbundle.putInt("dataType", 0);
		// The tags only identify tabs within the host; each tab gets its own Bundle so the two
		// dataType values stay separate.
		tabHost.addTab(this.createTabSpec("COLLECT_RESTAURANT", tabViewTitles[0]), OldOrderRecord.class, mbundle);
		mbundle = new Bundle();
		mbundle.putInt("dataType", 1);
		tabHost.addTab(this.createTabSpec("COLLECT_DISH", tabViewTitles[1]), OldOrderRecord.class, mbundle);

		tabHost.setCurrentTab(0);
	}

	private TabHost.TabSpec createTabSpec(String tag, String label) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		View tabIndicator = LayoutInflater.from(self).inflate(R.layout.tag_order_menu, tabHost.getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.tv_tab_title);
		title.setText(label);
		spec.setIndicator(tabIndicator);
		return spec;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
