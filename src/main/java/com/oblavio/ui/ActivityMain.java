/*
 * Runs the main screen as a TabHost with three tabs: home, favorites and more. Each tab is backed
 * by a fragment, and the fragments are added only when the activity starts fresh. switchTab plays
 * slide animations on the outgoing and incoming tab views and records the new index in a static
 * field, which onNewIntent reads back later. refreshFavoritesBadge takes the two new-item counts
 * from UserSession and passes them to the tagged favorites fragment and to the badge on the
 * favorites tab. A "type" extra in a new intent opens the favorites tab at a page derived from
 * that type. Back on a later tab returns to the first tab; back on the first tab asks before
 * exiting.
 */
package com.oblavio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavio.AppManager;
import com.oblavio.UIApplication;
import com.oblavio.core.push.PushHelper;
import com.oblavio.ui.main.FavoritesFragment;
import com.oblavio.ui.main.HomeFragment;
import com.oblavio.ui.main.MoreFragment;
import com.oblavio.util.StartupUtil;
import com.oblavio.util.UserSession;
import com.oblavio.widget.AlertDialogBuilder;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 首页
 * 
 */
public class ActivityMain extends BaseActivity {

	@InjectResource(R.string.str_activity_main_tab_home)
	private String homeTabTitle;

	@InjectResource(R.string.str_activity_main_tab_favorites)
	private String favoritesTabTitle;

	@InjectResource(R.string.str_activity_main_tab_more)
	private String moreTabTitle;

	private ActivityMain activityContext;
	/**
	 * Static, so the value is shared by every instance and outlives a recreated activity in the
	 * same process. switchTab compares against it to choose the slide direction, and onNewIntent
	 * uses it to restore the tab.
	 */
	private static int currentTabIndex = 0;

	TextView favoritesBadge;
	/**
	 * showFavoritesTab opens page pendingType - 2; for example, type 3 opens page 1.
	 */
	private int pendingType = -1;// 打开我的收藏的类型，-1为默认状态
	/**
	 * Must match the three tabs added in setupTabs. switchTab treats index tabCount - 1 as the
	 * last tab to detect a jump between the first and the last tab.
	 */
	private int tabCount = 3;
	@InjectView(android.R.id.tabhost)
	private TabHost tabHost;
	@InjectView(android.R.id.tabs)
	private TabWidget tabWidget;
	Animation slideLeftIn;
	Animation slideLeftOut;
	Animation slideRightIn;
	Animation slideRightOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		// Read before setupTabs, because setupTabs hands this string to HomeFragment under
		// "allData".
		allJsonData = getIntent().getStringExtra("allJsonData");
		activityContext = this;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ANDROID.ACTION.UPDATE_HOME_ACTION_NEWS_ACTION");
		intentFilter.addAction("ANDROID.ACTION.USER_LOGOUT_ACTION");
		intentFilter.addAction("ANDROID.ACTION.USER_LOGIN_ACTION");
		// The receiver already exists here because field initializers run at construction, before
		// onCreate. onDestroy unregisters it.
		registerReceiver(updateReceiver, intentFilter);
		setupTabs(savedInstanceState);
	}

	private BroadcastReceiver updateReceiver = new TabUpdateReceiver(this);
	private String allJsonData;

	private void setupTabs(Bundle savedInstanceState) {
		slideLeftIn = AnimationUtils.loadAnimation(activityContext, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(activityContext, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(activityContext, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(activityContext, R.anim.slide_right_out);

		tabHost.setup();
		// Each tab's tag is its title, so setCurrentTabByTag(homeTabTitle) and the saved "tab"
		// string both refer to these titles. The insertion order fixes the indices: 0 home, 1
		// favorites, 2 more.
		tabHost.addTab(createTabSpec(homeTabTitle, R.drawable.image_main_tab_home).setContent(R.id.tabcontent1));
		tabHost.addTab(createTabSpec(favoritesTabTitle, R.drawable.image_main_tab_favorites)
				.setContent(R.id.tabcontent2));
		tabHost.addTab(createTabSpec(moreTabTitle, R.drawable.image_main_tab_more).setContent(R.id.tabcontent3));

		if (savedInstanceState != null) {
			// The tag saved by onSaveInstanceState.
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); // set
																				// the
																				// tab
																				// as
																				// per
																				// the
																				// saved
																				// state
		} else {
			tabHost.setCurrentTabByTag(homeTabTitle);

		}

		// Each indicator child gets its own listener, and each listener holds this activity.
		tabHost.getTabWidget().getChildAt(0).setOnClickListener(new HomeTabClickListener(this));
		View view = tabHost.getTabWidget().getChildAt(1);
		// refreshFavoritesBadge dereferences this view, so it must be found before the refresh at
		// the end of this method.
		favoritesBadge = (TextView) tabWidget.getChildAt(1).findViewById(R.id.id_main_tabar_item_prompt);

		view.setOnClickListener(new FavoritesTabClickListener(this));
		tabHost.getTabWidget().getChildAt(2).setOnClickListener(new MoreTabClickListener(this));
		// 新建时
		if (savedInstanceState == null) {
			Bundle homeBundle = new Bundle();
			homeBundle.putString("allData", allJsonData);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			HomeFragment homeFragment = new HomeFragment();
			homeFragment.setArguments(homeBundle);
			transaction.add(R.id.tabcontent1, homeFragment);
			// Only this fragment gets a tag; refreshFavoritesBadge and showFavoritesTab look it up
			// by this exact string.
			transaction.add(R.id.tabcontent2, new FavoritesFragment(), "FavoritesFragment");
			Bundle mBundle = new Bundle();
			mBundle.putInt("searchTypeId", 2);
			MoreFragment moreFragment = new MoreFragment();
			moreFragment.setArguments(mBundle);
			transaction.add(R.id.tabcontent3, moreFragment);
			transaction.commit();

			UIApplication.getInstance().setMainCreated(true);
		}
		refreshFavoritesBadge();
	}

	// 刷新收藏栏的小图标
	final void refreshFavoritesBadge() {
		// When logged in, the badge shows the sum of both counts: 2 and 3 give "5", and two zeros
		// hide the badge. When logged out, the fragment still receives the counts but the badge is
		// always hidden.
		if (UserSession.isLoggedIn()) {
			FavoritesFragment fragment = (FavoritesFragment) getSupportFragmentManager().findFragmentByTag(
					"FavoritesFragment");
			if (fragment != null) // 防报空
				fragment.setNewCounts(UserSession.getFirstNewCount(), UserSession.getSecondNewCount());

			if (UserSession.getFirstNewCount() == 0 && UserSession.getSecondNewCount() == 0) {
				favoritesBadge.setVisibility(View.GONE);
			} else {
				favoritesBadge.setText(String.valueOf(UserSession.getFirstNewCount() + UserSession.getSecondNewCount()));
				favoritesBadge.setVisibility(View.VISIBLE);
			}
		} else {
			FavoritesFragment fragment = (FavoritesFragment) getSupportFragmentManager().findFragmentByTag(
					"FavoritesFragment");
			if (fragment != null) // 防报空
				fragment.setNewCounts(UserSession.getFirstNewCount(), UserSession.getSecondNewCount());
			favoritesBadge.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A missing extra yields -1, which restores the tab stored in the static currentTabIndex;
		// any other value opens the favorites tab.
		pendingType = intent.getIntExtra("type", -1);
		if (pendingType != -1)
			showFavoritesTab();
		else {
			tabHost.setCurrentTab(currentTabIndex);
		}
		refreshFavoritesBadge();
	}

	@Override
	public void onStart() {
		super.onStart();
		PushHelper.start(activityContext);
	}

	void showFavoritesTab() {
		FavoritesFragment fragment = (FavoritesFragment) getSupportFragmentManager().findFragmentByTag(
				"FavoritesFragment");
		if (fragment != null) { // 防报控指针
			// For example, type 2 opens page 0. switchTab(1) then animates to the favorites tab.
			fragment.showPage(pendingType - 2);
		}
		switchTab(1);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current tab's tag, which equals its title, for setupTabs to restore.
		outState.putString("tab", tabHost.getCurrentTabTag()); // save the tab
																// selected
		super.onSaveInstanceState(outState);
	}

	private TabHost.TabSpec createTabSpec(String title, int icon) {
		TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(title);
		// Inflated against tabWidget to take its layout params, but not attached, because the
		// TabHost attaches it as the indicator.
		View tabIndicator = LayoutInflater.from(activityContext).inflate(R.layout.fragment_main_tab_indicator,
				tabWidget, false);
		TextView titleTextView = (TextView) tabIndicator.findViewById(R.id.title);
		titleTextView.setText(title);
		ImageView iconImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		iconImageView.setImageResource(icon);
		tabSpec.setIndicator(tabIndicator);
		return tabSpec;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a non-repeated back press is handled. Any other tab jumps straight to tab 0 without
		// animation; on tab 0 a confirm dialog appears, with one ExitDialogListener on both
		// buttons. Both paths return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (tabHost.getCurrentTab() != 0) {
				tabHost.setCurrentTab(0);
			} else {
				ExitDialogListener listener = new ExitDialogListener(this);
				AlertDialogBuilder builder_nofitywindow = new AlertDialogBuilder(activityContext);
				builder_nofitywindow.setTitle(R.string.str_public_prompt);
				builder_nofitywindow.setMessage(R.string.str_public_is_quit);
				builder_nofitywindow.setNegativeButton(R.string.str_public_cancel, listener);
				builder_nofitywindow.setPositiveButton(R.string.str_public_ok, listener);
				builder_nofitywindow.show();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 应用关闭
	 * 
	 */
	public void shutdown() {
		// Stops the startup helper and the image loader before AppManager exits the app.
		StartupUtil.getInstance().stop();
		// 停止图片缓存处理
		ImageLoader.getInstance().stop();
		// 退出程序
		AppManager.getInstance().exitApp((Context) this);
	}

	/**
	 * The outgoing view slides out before setCurrentTab and the incoming view slides in after it.
	 * A higher index slides left and a lower one slides right, but a jump between the first and
	 * last tab is reversed, as if wrapping around. For example, 0→1 plays slideLeftOut then
	 * slideLeftIn, and 0→2 plays slideRightOut then slideRightIn. The same index plays no
	 * animation.
	 */
	public void switchTab(int tabIndex) {

		if (tabIndex > currentTabIndex) { // Next
			if (tabCount - 1 == tabIndex && currentTabIndex == 0) {
				tabHost.getCurrentView().startAnimation(slideRightOut);
			} else {
				tabHost.getCurrentView().startAnimation(slideLeftOut);
			}
		} else if (tabIndex < currentTabIndex) { // Previous
			if (tabIndex == 0 && currentTabIndex == tabCount - 1) {
				tabHost.getCurrentView().startAnimation(slideLeftOut);

			} else {
				tabHost.getCurrentView().startAnimation(slideRightOut);
			}
		}

		tabHost.setCurrentTab(tabIndex);
		// Reads back the tab that is actually shown, so the in-animation and the stored index
		// follow the TabHost rather than the argument.
		int tabBeforeIndex = tabHost.getCurrentTab();
		if (tabBeforeIndex > currentTabIndex) { // Next
			if (tabCount - 1 == tabBeforeIndex && currentTabIndex == 0) {
				tabHost.getCurrentView().startAnimation(slideRightIn);
			} else {
				tabHost.getCurrentView().startAnimation(slideLeftIn);
			}
		} else if (tabBeforeIndex < currentTabIndex) { // Previous

			if (tabBeforeIndex == 0 && currentTabIndex == tabCount - 1) {
				tabHost.getCurrentView().startAnimation(slideLeftIn);
			} else {
				tabHost.getCurrentView().startAnimation(slideRightIn);
			}
		}

		currentTabIndex = tabHost.getCurrentTab();
	}
}
