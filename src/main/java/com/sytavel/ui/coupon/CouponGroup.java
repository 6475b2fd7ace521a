/*
 * Hosts a two-tab coupon screen on a FragmentTabHost backed by the child fragment manager, with
 * MyCouponGroup as tab 0 and CouponMarketFragment as tab 1. A receiver for the coupon load action
 * is registered on the host activity in onCreate and unregistered in onDestroy. Each resume keeps
 * tab 0 only while it is current and the user is logged in, and otherwise moves to tab 1. Activity
 * results for codes 3 and 5 are passed to the tab-0 child, and a successful code 6 result posts a
 * tab reset task.
 */
package com.sytavel.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.util.UserPrefs;

public class CouponGroup extends Fragment implements TabHost.OnTabChangeListener {

	public com.sytavel.util.listener.IndexTextCallback couponService;

	String[] tabTitles;
	FragmentTabHost tabHost;

	/**
	 * Kept so onDestroy can unregister the same instance.
	 */
	private CouponGroupReceiver2 couponReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerCouponReceiver();
	}

	private void registerCouponReceiver() {
		// The null check stops a second receiver from being registered if this runs again on the
		// same fragment.
		if (couponReceiver == null) {
			couponReceiver = new CouponGroupReceiver2(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("ANDROID.ACTION.COUPON_LOAD_ACTION");
			getActivity().registerReceiver(couponReceiver, filter);
		}
	}

	/**
	 * Cached because createTabSpec inflates each indicator with it, so tabs can only be built
	 * after onCreateView has set it.
	 */
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.coupon_fragment_group,
				container, false);

		// The titles also serve as tab tags, which is how onActivityResult finds the tab-0 child
		// with findFragmentByTag(tabTitles[0]).
		tabTitles = getResources().getStringArray(R.array.tab_coupon);
		tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);

		// Up to the first step, setup the tab host and create all the tabs we
		// used.
		tabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.realTabContent);

		// Tab order matters: onResume and onActivityResult both treat index 0 as this fragment and
		// index 1 as the market.
		tabHost.addTab(createTabSpec(0), MyCouponGroup.class, null);
		tabHost.addTab(createTabSpec(1), CouponMarketFragment.class, null);

		tabHost.setOnTabChangedListener(this);

		// The tab widget already puts its own click listener on this indicator, and this call
		// replaces it. A tap on tab 0 therefore goes through LoginGateClickListener.
		View tab0View = tabHost.getTabWidget().getChildAt(0);
		tab0View.setOnClickListener(new LoginGateClickListener(this));
		return rootView;
	}
	
	/**
	 * Uses tabTitles[index] as both the tag and the label, so the string array needs more than
	 * index entries or this throws ArrayIndexOutOfBoundsException.
	 */
	private TabHost.TabSpec createTabSpec(int index) {

		TabHost.TabSpec tab = tabHost.newTabSpec(tabTitles[index]);
		View indicator = inflater.inflate(R.layout.tab_indicator, null);
		TextView title = (TextView) indicator.findViewById(2131362567);

		title.setText(tabTitles[index]);

		tab.setIndicator(indicator);
		return tab;
	}

	@Override
	public void onTabChanged(String tag) {

	}
	
	@Override	
	public void onResume() {
		super.onResume();
		
		// Example: tab 0 is showing but the user has logged out, so the view switches to tab 1. If
		// tab 1 is already showing, it stays there whatever the login state.
		if (tabHost.getCurrentTab() == 0 && UserPrefs.isLoggedIn()) {
			tabHost.setCurrentTab(0);
		} else {
			tabHost.setCurrentTab(1);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onResume dereferences tabHost, so it depends on onCreateView running again before the
		// next resume.
		tabHost = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (couponReceiver != null) {
			getActivity().unregisterReceiver(couponReceiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 3:
		case 5:

			Fragment couponList = getChildFragmentManager().findFragmentByTag(
					tabTitles[0]);
			if (couponList != null) {
				couponList.onActivityResult(requestCode, resultCode, data);
			}
			break;

		case 6:

			if (resultCode == Activity.RESULT_OK) {
				// Posting runs the reset on a later pass of the message loop rather than inside
				// this result callback.
				new Handler().post(new CouponGroupTabResetTask(this));
			}
			break;
		}
	}
}
