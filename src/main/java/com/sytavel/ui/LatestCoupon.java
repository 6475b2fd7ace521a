/*
 * Shows two tabs of coupon lists. Both tabs host LatestCouponList with the same interName and
 * itemKey extras, and dataType 0 or 1 tells them apart. Tab titles come from localized strings,
 * and the header gets a white background with dark back and filter icons.
 */
package com.sytavel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.latestcoupon.LatestCouponList;

public class LatestCoupon extends BaseActivity implements View.OnClickListener {

	private FragmentTabHost tabHost;
	private String[] tabTitles;
	String interName, itemKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_latest_coupon);
		interName = getIntent().getStringExtra("interName");
		itemKey = getIntent().getStringExtra("itemKey");
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();

		TextView titleView = (TextView) findViewById(R.id.titile_tv);
		String title = getIntent().getStringExtra("title");
		// Falls back to the localized "event" text when no title extra is given.
		titleView.setText(TextUtils.isEmpty(title)?localize("event"):title);
		titleView.setTextColor(Color.WHITE);
		findViewById(R.id.titleLayout).setBackgroundResource(R.drawable.white);
		((ImageView)findViewById(R.id.leftImageButton)).setImageResource(R.drawable.black_back);
		((ImageView)findViewById(R.id.rightImageButton)).setImageResource(R.drawable.filter_icon_black);
		
		// The array must hold at least two entries, since entries 0 and 1 are overwritten with
		// localized text.
		tabTitles = getResources().getStringArray(R.array.latest_coupon_tab);
		tabTitles[0] = localize("allRest");
		tabTitles[1] = localize("dinnerRoomViewControlerNearRomm");
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab; tab fragments go into realtabcontent.
		tabHost.setup(self, getSupportFragmentManager(), R.id.realtabcontent);

		Bundle args = new Bundle();
		args.putInt("dataType", 0);
		args.putString("interName", interName);
		args.putString("itemKey", itemKey);
		// Each tab needs its own tag; the first tab uses dataType 0 and the second dataType 1.
		tabHost.addTab(createTabSpec("COLLECT_RESTAURANT", tabTitles[0]), LatestCouponList.class, args);

		Bundle args1 = new Bundle();
		args1.putInt("dataType", 1);
		args1.putString("interName", interName);
		args1.putString("itemKey", itemKey);
		tabHost.addTab(createTabSpec("COLLECT_DISH", tabTitles[1]), LatestCouponList.class, args1);

		tabHost.setCurrentTab(0);
	}

	/**
	 * Inflates a custom indicator against the tab widget for its layout params without attaching
	 * it; the tab host adds it when the spec is used.
	 */
	private TabHost.TabSpec createTabSpec(String tag, String text) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		View tabIndicator = LayoutInflater.from(self).inflate(R.layout.view_tab_indicator, tabHost.getTabWidget(), false);
		TextView titleText = (TextView) tabIndicator.findViewById(R.id.tab_title_tv);
		titleText.setText(text);
		tabSpec.setIndicator(tabIndicator);
		return tabSpec;
	}

	@Override
	public void onClick(View v) {
		// Every click handled here closes the screen.
		finish();
	}
}
