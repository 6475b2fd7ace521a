/*
 * Shows the user's collected restaurants in a one-tab FragmentTabHost. onCreate may hide the
 * fragment_home fragment, then builds the tab. Every time the collect fragment attaches,
 * onAttachFragment hands it a CollectCountCallback. The tab label joins four localized strings and
 * is rewritten on each resume. Clicks on the hidden top-right button are passed to the fragment's
 * openSettings, and any other click closes the screen.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.collect.CollectiRestaurantFragment;
import com.sytavel.util.LanguageManager;

public class ShopsCollect extends BaseActivity implements View.OnClickListener {

	Button settingsButton;

	private FragmentTabHost tabHost;
	private String tabTitles[];
	
	TextView infoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shops_collect);
		int from = getIntent().getIntExtra("WhereFrom", 0);
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.fragment_home);
		// A missing WhereFrom extra gives 0, so the home fragment is hidden unless the caller sets
		// another value.
		if (from == 0 && fragment != null)
			getSupportFragmentManager().beginTransaction().hide(fragment).commit();
		initViews();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof CollectiRestaurantFragment)
			((CollectiRestaurantFragment) fragment).setLocation(new CollectCountCallback(this));
	}

	@Override
	public void initViews() {
		super.initViews();
		settingsButton = (Button) findViewById(R.id.top_right);
		// Hidden, yet its text is still set later in initViews.
		settingsButton.setVisibility(View.GONE);

		tabTitles = getResources().getStringArray(R.array.collect_tab_titles);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab, or FragmentTabHost has no manager or container for the tab
		// fragments.
		tabHost.setup(self, getSupportFragmentManager(), R.id.tabcontent);
		infoView = (TextView) findViewById(R.id.tv_collect_info);
		
		// The label is built from four localized pieces, and onResume rebuilds it the same way.
		String palmLeaf=LanguageManager.getText("my")+LanguageManager.getText("adminHBtnT3")+LanguageManager.getText("the")+LanguageManager.getText("adminVBtnT0");
		 
		tabHost.addTab(createTabSpec("COLLECT_RESTAURANT", 
				palmLeaf
				),
				CollectiRestaurantFragment.class, null);
		
		// Only one tab exists, so index 0 is the collect tab.
		tabHost.setCurrentTab(0);
		
		
		settingsButton.setText(LanguageManager.getText("restaurantPushSettings"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.title_text)).setText(LanguageManager.getText("myCollection"));
		
		// Rebuilt so a language change since the last resume shows up in the tab text.
		String palmLeaf=LanguageManager.getText("my")+LanguageManager.getText("adminHBtnT3")+LanguageManager.getText("the")+LanguageManager.getText("adminVBtnT0");
		
		((TextView) tabHost.getTabWidget().getChildTabViewAt(0)
				.findViewById(R.id.tab_text)).setText(palmLeaf);
	}

	/**
	 * Inflates tab_layout without attaching it to the tab widget; onResume later finds its
	 * tab_text view again by id.
	 */
	private TabHost.TabSpec createTabSpec(String tag, String title) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		View view = LayoutInflater.from(self).inflate(R.layout.tab_layout,
				tabHost.getTabWidget(), false);
		((TextView) view.findViewById(R.id.tab_text)).setText(title);
		tabSpec.setIndicator(view);
		return tabSpec;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			// FragmentTabHost tags each fragment with its tab tag, so this finds the tab's
			// fragment, or null before the tab has been built.
			CollectiRestaurantFragment fragment = (CollectiRestaurantFragment) getSupportFragmentManager()
					.findFragmentByTag("COLLECT_RESTAURANT");
			if (fragment != null)
				fragment.openSettings();
			break;
		default:
			// Any other clicked view closes the screen.
			finish();
			break;
		}
	}

}
