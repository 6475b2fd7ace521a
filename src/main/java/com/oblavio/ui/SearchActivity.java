/*
 * Search screen with three swipeable tabs: nearby, advanced and hot. All three are built through
 * SearchActivity$TabsAdapter; the nearby and hot tabs use SearchFragment with a RestaurantListType
 * argument, and the advanced tab uses AdvanceSearchFragment. The adapter calls onPageChanged on
 * each page selection, which retitles the action bar, adjusts its actions, hides the keyboard and
 * may prompt for location settings. setScrollEnabled switches between swiping pages with the tab
 * strip visible and a locked pager with the strip hidden.
 */
package com.oblavio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.UIApplication;
import com.oblavio.ui.search.AdvanceSearchFragment;
import com.oblavio.ui.search.RestaurantListType;
import com.oblavio.ui.search.SearchFragment;
import com.oblavio.util.StartupUtil;
import com.oblavio.widget.AlertDialogBuilder;
import com.oblavio.widget.CustomViewPager;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class SearchActivity extends BaseActivity {

	@InjectView(android.R.id.tabhost)
	private TabHost tabHost;
	@InjectView(android.R.id.tabs)
	private TabWidget tabWidget;
	@InjectView(R.id.pager)
	private CustomViewPager viewPager;
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	 @InjectView(R.id.id_tabWidget)
     private View tabIndicatorView;
	private SearchActivity$TabsAdapter tabsAdapter;

	@InjectResource(R.string.str_lable_search01)
	private String nearbyTabTitle;
	@InjectResource(R.string.str_lable_search02)
	private String advanceTabTitle;
	@InjectResource(R.string.str_lable_search03)
	private String hotTabTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setupTabs(savedInstanceState);
	}

	private void setupTabs(Bundle savedInstanceState) {
		actionBar.setProgressBarVisibility(View.GONE);
		actionBar.setHomeAction(new SearchHomeActionListener(this));

		tabHost.setup();
		// A limit of 3 keeps every page alive, so switching tabs does not rebuild the fragments.
		viewPager.setOffscreenPageLimit(3);

		// Tabs must be added in this order, because the click listeners below look up the
		// indicators by index 0, 1 and 2.
		if (savedInstanceState == null || tabsAdapter == null) {

			tabsAdapter = new SearchActivity$TabsAdapter(this, tabHost, viewPager);
			Bundle sendBundle = new Bundle();
			sendBundle.putSerializable("searchFragmentType", RestaurantListType.NEARBY_RESTAURANT_TYPE);

			tabsAdapter.addTab(createTabSpec(nearbyTabTitle,
					R.drawable.btn_search_tab_nearby), SearchFragment.class,
					sendBundle);
			tabsAdapter.addTab(createTabSpec(advanceTabTitle,
					R.drawable.btn_search_tab_advance), AdvanceSearchFragment.class,
					null);

			Bundle sendBundle2 = new Bundle();
			sendBundle2.putSerializable("searchFragmentType", RestaurantListType.HOT_RESTAURANT_TYPE);
			tabsAdapter.addTab(createTabSpec(hotTabTitle,
					R.drawable.btn_search_tab_hot), SearchFragment.class,
					sendBundle2);
		} else {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		
		// The screen always opens on the third tab, the hot list.
		tabHost.setCurrentTab(2);

		// Each tab indicator gets its own click listener, replacing the tab host's default click
		// handling.
		tabHost.getTabWidget().getChildAt(0)
				.setOnClickListener(new NearbyTabClickListener(this));
		tabHost.getTabWidget().getChildAt(1)
				.setOnClickListener(new AdvanceTabClickListener(this));
		tabHost.getTabWidget().getChildAt(2)
				.setOnClickListener(new HotTabClickListener(this));
	}

	final void switchTab(int position) {
		// Before showing the advanced tab, the keyboard is hidden and the window is set to keep it
		// hidden.
		if(position == 1){
			hideKeyboardAndSetMode();
		}
		tabHost.setCurrentTab(position);
	}

	
	private void hideKeyboardAndSetMode() {
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	    imm.hideSoftInputFromWindow(actionBar.getWindowToken(), 0); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	

	public void onPageChanged(int position) {
	    // The location prompt appears only on the nearby tab, only after the app has been in the
	    // background, and only while location is off. Clearing the flag stops it from reappearing
	    // until the app is backgrounded again.
	    if(position == 0 && UIApplication.getInstance().isBackground() && !StartupUtil.getInstance().isLocationEnabled(this)){
	    	 showSettingsDialog();
	    	 UIApplication.getInstance().setBackground(false);
	    }
	    
	    // On any tab other than the advanced one, the search action is added only when the bar has
	    // no actions, so repeated page changes do not stack buttons.
	    if (position == 1 && actionBar != null) {
			actionBar.c();
		} else if (actionBar != null && actionBar.getActionCount() == 0) {
			actionBar.a(new SearchActionListener(this));
			actionBar.setHomeAction();
		}
	    hideSoftKeyboard();
	    
		switch (position) {
		case 0:
			actionBar.setTitle(nearbyTabTitle, true);
			break;
		case 1:
			actionBar.setTitle(advanceTabTitle, true);
			break;
		case 2:
			actionBar.setTitle(hotTabTitle, true);
			break;
		default:
			break;
		}

	}

	private void showSettingsDialog() {
	    android.content.DialogInterface.OnClickListener dialogListener = new SettingsDialogListener(this);

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.str_public_prompt);
        builder.setMessage(R.string.str_activity_main_home_item15);
        builder.setNegativeButton(R.string.str_logo_setting, dialogListener);
        builder.setPositiveButton(R.string.str_public_ok, dialogListener);
        // The dialog cannot be dismissed, so one of the two buttons, which share a single
        // listener, has to handle it.
        builder.setCancelable(false);
        builder.create().show();
    }

    public void setScrollEnabled(boolean enabled) {
    	// false lets the pager swipe and shows the tab strip; true locks the pager and hides the
    	// strip. Either way the keyboard is hidden.
    	if(!enabled){
    	    	actionBar.setHomeAction();
    			tabIndicatorView.setVisibility(View.VISIBLE);
    			viewPager.setCanScroll(true);
    		}else{
    			viewPager.setCanScroll(false);
    			actionBar.a();
    			tabIndicatorView.setVisibility(View.GONE);
    		}
    	hideSoftKeyboard();
	}
    
    public void hideSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        // Any view attached to the window works as the token; the action bar is used here.
        imm.hideSoftInputFromWindow(actionBar.getWindowToken(), 0); 
    }

	private TabSpec createTabSpec(String title, int resId) {
		// The title doubles as the tab tag, so tag lookups such as setCurrentTabByTag use these
		// titles.
		TabSpec tabSpec = tabHost.newTabSpec(title);

		View indicator = LayoutInflater.from(this).inflate(
				R.layout.fragment_search_tab_indicator, tabWidget, false);
		((TextView) indicator.findViewById(R.id.title)).setText(title);
		((ImageView) indicator.findViewById(R.id.icon)).setImageResource(resId);

		tabSpec.setIndicator(indicator);

		return tabSpec;
	}
}
