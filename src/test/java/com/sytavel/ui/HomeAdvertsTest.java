/*
 * Starts the app as the launcher does, with ten adverts of different kinds placed in the stub
 * server. It walks through the splash, the pop-up advert, each advert page and each side-menu
 * item, checking the intent that every tap starts. Each started intent is consumed with
 * getNextStartedActivity, so every check sees only the intent started by its own tap. It ends with
 * the double back press that asks whether to quit.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.home.SysLogoAlert;
import com.sytavel.ui.setting.SettingActivity;
import com.sytavel.widget.CheckAlterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The launcher shows the splash, then home with the server's adverts and its pop-up advert;
 * each advert kind and each side-menu item opens its screen; a second back press exits.
 */
public class HomeAdvertsTest extends AppTest {

	@Test
	public void splashPopupAdvertsMenuAndExit() throws Exception {
		ServerState state = server.state();
		state.adverts.clear();
		state.adverts.add(state.advert("a/1", 1, 64, 28, "www.foodguide.example/news", 1, "news"));
		state.adverts.add(state.advert("a/2", 2, 64, 28, "102", 2, "shop"));
		state.adverts.add(state.advert("a/3", 3, 64, 28, "http://www.foodguide.example/event", 3, "event"));
		state.adverts.add(state.advert("a/4", 4, 64, 28, "101", 4, "takeout"));
		state.adverts.add(state.advert("a/5", 5, 64, 28, "103", 5, "booking"));
		state.adverts.add(state.advert("a/6", 6, 64, 28, "103", 6, "offer"));
		state.adverts.add(state.advert("a/7", 7, 64, 28, "101", 7, "coupons"));
		state.adverts.add(state.advert("a/8", 8, 64, 28, "", 8, "member"));
		state.adverts.add(state.advert("a/9", 9, 64, 28, "http://www.foodguide.example/page", 9, "page"));
		state.adverts.add(state.advert("a/10", 10, 64, 28, "setting", 10, "settings"));

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityMain home = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
		// The splash fragment is present as soon as setup returns, before home has loaded.
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("SysLogoAlert") instanceof SysLogoAlert);
		assertTrue("home did not load", idle(() -> com.sytavel.AppStart.homeLoaded(home)));

		// The pop-up advert after the splash: its left area opens Takeout of the first linked shop.
		Fragment popup = home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ADVERTISE_PROMPT");
		assertTrue(idle(() -> home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ADVERTISE_PROMPT") != null));
		// The fragment is looked up again once it is known to exist, because the earlier lookup
		// could return null.
		popup = home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ADVERTISE_PROMPT");
		popup.getView().findViewById(R.id.adv_left_area).performClick();
		Intent takeout = shadowOf(home).getNextStartedActivity();
		assertEquals(Takeout.class.getName(), takeout.getComponent().getClassName());
		// The pop-up's left area starts Takeout with shopId 101.
		assertEquals("101", takeout.getStringExtra("shopId"));
		popup.getView().findViewById(R.id.remove).performClick();
		assertTrue(idle(() -> home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ADVERTISE_PROMPT") == null));

		// Each advert page opens the screen of its kind.
		ViewPager pager = (ViewPager) home.findViewById(R.id.member_viewpager);
		// Each of the ten adverts placed above becomes one page.
		assertEquals(10, pager.getAdapter().getCount());
		// A String in the first column means a view intent checked by its action and data; a class
		// means the started component. IndependentPropaganda carries its link in callbackUrl, the
		// other screens in shopId, and null means no extra is checked.
		Object[][] expected = {
				{Intent.ACTION_VIEW, "http://www.foodguide.example/news"}, {RestaurantDetail.class, "102"},
				{IndependentPropaganda.class, "http://www.foodguide.example/event"}, {Takeout.class, "101"},
				{WantOrder.class, "103"}, {LatestCouponDetail.class, "103"}, {MyEcouponShop.class, "101"},
				{LoginActivity.class, null}, {IndependentPropaganda.class, "http://www.foodguide.example/page"},
				{SettingActivity.class, null}};
		for (int i = 0; i < expected.length; i++) {
			// instantiateItem builds each page's view directly, so every advert can be tapped
			// without swiping the pager.
			View page = (View) pager.getAdapter().instantiateItem(pager, i);
			page.findViewById(R.id.imageview).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertNotNull("advert " + (i + 1), started);
			if (expected[i][0] instanceof String) {
				assertEquals(expected[i][0], started.getAction());
				assertEquals(expected[i][1], started.getDataString());
				continue;
			}
			assertEquals("advert " + (i + 1), ((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
			if (expected[i][0] == IndependentPropaganda.class) {
				assertEquals(expected[i][1], started.getStringExtra("callbackUrl"));
			} else if (expected[i][1] != null) {
				assertEquals(expected[i][1], started.getStringExtra("shopId"));
			}
		}

		// The side menu: every item opens its screen with the item's extras; gated ones ask for login.
		Object[][] menu = {
				{1001, MessageCenter.class}, {1002, AdvanceSearch.class}, {1003, NearbyShop.class},
				{2000, ShopsScan.class}, {2001, NavigationPage.class}, {2001, ShopsScan.class},
				{2002, MyEcouponShop.class}, {2003, LoginActivity.class}, {2004, CallServiceActivity.class},
				{2005, NavigationPage.class}, {2005, ShopsScan.class}, {2006, LatestCoupon.class},
				{3000, LoginActivity.class}, {3001, LoginActivity.class}, {3002, LoginActivity.class},
				{3003, SettingActivity.class}};
		// The side menu must be opened before its items can be tapped.
		home.findViewById(R.id.btnMore).performClick();
		for (Object[] row : menu) {
			int sortId = (Integer) row[0];
			Intent started = tapMenu(home, sortId);
			assertNotNull("menu " + sortId, started);
			assertEquals("menu " + sortId, ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
			// The title, interName and itemKey extras are checked only where the item's own screen
			// opens, not the login or navigation screens.
			if (row[1] != LoginActivity.class && row[1] != NavigationPage.class) {
				ServerState.MenuItem item = state.menuItem(sortId);
				assertEquals(item.title, started.getStringExtra("title"));
				assertEquals(item.interName, started.getStringExtra("interName"));
				assertEquals(item.itemKey, started.getStringExtra("itemKey"));
			}
		}
		// Item 1000 starts no screen.
		assertNull(tapMenu(home, 1000));

		// Back twice within two seconds asks to quit; yes finishes the app.
		home.handleBackPress();
		// A single back press shows no quit dialog.
		assertNull(home.getSupportFragmentManager().findFragmentByTag("QUIT_ALTER_DIALOG"));
		home.handleBackPress();
		CheckAlterDialog quit = dialog(home, "QUIT_ALTER_DIALOG");
		quit.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(home.isFinishing());
	}
}
