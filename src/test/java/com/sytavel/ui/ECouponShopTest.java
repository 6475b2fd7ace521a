/*
 * Drives the e-coupon shop end to end against the stub server, whose state the test reads and also
 * edits directly. First it checks the listing tabs, then runs the advanced search and checks the
 * request it sent. It then exchanges a coupon from its page after a login and checks the points on
 * both the server and the device. Last, it picks a count in the list, which is refused and then
 * accepted once the server's points are raised. Every check on loaded data goes through idle,
 * because the lists and alerts fill in only after the server replies.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.ui.coupon.CouponShopList;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * E-coupon shop: menu 2002 lists the coupons by points, popularity and date; the advanced
 * search filters them by shop; a coupon is exchanged for points on its page after the login, and
 * counts picked in the list are refused when they cost more than the points left, else exchanged.
 */
public class ECouponShopTest extends AppTest {

	@Test
	public void filtersAndExchangesPoints() throws Exception {
		ActivityMain main = launch();
		MyEcouponShop shop = open(tapMenu(main, 2002));
		// The shop opens on the FRAGMENT_TAG_INTEGRAL tab, so that tab is loaded first; tab 0
		// holds the FRAGMENT_TAG_NEW_INTEGRAL list checked next.
		assertTrue(idle(() -> names(shop, "FRAGMENT_TAG_INTEGRAL").size() == 4));
		TabHost tabs = (TabHost) shop.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(0);
		assertTrue(idle(() -> names(shop, "FRAGMENT_TAG_NEW_INTEGRAL").size() == 4));
		assertEquals(Arrays.asList("海鮮拼盤八折", "HK$100 現金券", "粥麵買一送一", "HK$20 現金券"), names(shop, "FRAGMENT_TAG_NEW_INTEGRAL"));

		// the advanced search: the coupons of one shop
		shop.findViewById(R.id.iv_action1).performClick();
		MyEcouponAdvanceSearch search = next(shop, MyEcouponAdvanceSearch.class);
		search.findViewById(R.id.rest_Name_button_layout).performClick();
		ShowPickDialog<?> picker = dialog(search, "cuisinesDialog");
		// Moving the picker from index 0 to index 2 selects the shop that the search later sends
		// as shopId 103.
		picker.onValueChange(null, 0, 2);
		picker.getView().findViewById(R.id.btn_confirm).performClick();
		search.findViewById(R.id.search_button).performClick();
		MyEcouponShop found = next(search, MyEcouponShop.class);
		assertTrue(idle(() -> names(found, "FRAGMENT_TAG_INTEGRAL").size() == 2));
		// The last Ecoupon call is the one made by the search result screen, so its parameters
		// show what the search sent.
		assertEquals("103", server.lastCall("Ecoupon").param("shopId"));
		assertEquals("hot", server.lastCall("Ecoupon").param("orderType"));

		// a coupon exchanged on its page, after the login
		tabs.setCurrentTab(1);
		// This is the original shop's tab 1, not the search result's, because the exchange result
		// is fed back to this activity further down.
		CouponShopList hot = (CouponShopList) shop.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_INTEGRAL");
		assertTrue(idle(() -> hot.getView() != null));
		ListView list = hot.getListView();
		assertTrue(idle(() -> list.getAdapter().getCount() > 4));
		row(list, 1).performClick();
		// The intent is kept so that the exchange page's result can be handed back to the shop
		// afterwards.
		Intent exchangeIntent = shadowOf(shop).getNextStartedActivity();
		ExchangeGift gift = open(exchangeIntent);
		assertEquals("粥麵買一送一", ((TextView) gift.findViewById(R.id.tv_exechage_title)).getText().toString());
		gift.findViewById(R.id.btn_exchange).performClick();
		Intent loginIntent = shadowOf(gift).getNextStartedActivity();
		LoginActivity login = login(loginIntent, ACCOUNT, PASSWORD);
		// Robolectric does not route results between activities, so the login result is delivered
		// to the coupon page by hand.
		shadowOf(gift).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// After the login the page fetches the member's points and shows them in a text ending in
		// 500.
		assertTrue(idle(() -> ((TextView) gift.findViewById(R.id.tv_left_text)).getText().toString().endsWith("500")));
		assertEquals(View.VISIBLE, gift.findViewById(R.id.tv_left_text).getVisibility());
		for (int i = 0; i < 3; i++) {
			gift.findViewById(R.id.iv_exchange_increase).performClick();
		}
		// Three increases make an exchange of three coupons costing 450 in all, so 500 − 450
		// leaves 50.
		exchange(gift);
		assertTrue(idle(() -> alertText(gift).contains("兌換成功，已扣除450積分")));
		dialog(gift, "NOT_NEGATIVE_ALTER_DIALOG").getView().findViewById(R.id.dialog_ok_btn).performClick();
		// Confirming the success alert closes the coupon page.
		assertTrue(gift.isFinishing());
		assertEquals(50, server.state().user(ACCOUNT).integral);
		assertEquals(50, UserPrefs.getScore());
		// the member's e-coupons (MyECoupon): the two held before and the three exchanged
		assertEquals(5, server.state().user(ACCOUNT).ecoupons.size());
		// Index 4 is the last of the five, so the exchanged coupons are added after the two the
		// member already held.
		assertEquals("粥麵買一送一", server.state().user(ACCOUNT).ecoupons.get(4).ecounpName);

		// back in the shop the list is fetched again: the exchanged coupon is the most popular
		shadowOf(shop).receiveResult(exchangeIntent, shadowOf(gift).getResultCode(), shadowOf(gift).getResultIntent());
		// Handing the result to the shop makes it fetch the list again, and the popularity order
		// now puts the exchanged coupon first.
		assertTrue(idle(() -> names(shop, "FRAGMENT_TAG_INTEGRAL").get(0).equals("粥麵買一送一")));

		// counts picked in the list outlast a refresh and are exchanged together; too many are refused
		row(list, 1).findViewById(R.id.iv_plus).performClick();
		List<?> shown = hot.getShopItems();
		hot.onPullDownToRefresh(null);
		// The refresh replaces the item list object, so a reference check shows that new data has
		// arrived.
		assertTrue(idle(() -> hot.getShopItems() != shown));
		shop.findViewById(R.id.eCouponChange).performClick();
		// The count picked before the refresh is still applied: it needs 100 points against the 50
		// left, so the exchange is refused.
		assertTrue(idle(() -> alertText(shop).contains("積分不足：需要100積分，您現有50積分")));
		// A refused exchange leaves the server's points untouched.
		assertEquals(50, server.state().user(ACCOUNT).integral);
		// with points enough they are exchanged, and the list fetched again has nothing picked
		dialog(shop, "NOT_NEGATIVE_ALTER_DIALOG").getView().findViewById(R.id.dialog_ok_btn).performClick();
		// The server's state is raised directly so that the same pick can go through.
		server.state().user(ACCOUNT).integral = 500;
		List<?> picked = hot.getShopItems();
		shop.findViewById(R.id.eCouponChange).performClick();
		assertTrue(idle(() -> alertText(shop).contains("兌換成功，已扣除100積分") && hot.getShopItems() != picked));
		// After a successful exchange, the refetched list has every picked count back at 0.
		assertTrue(hot.getShopItems().stream().allMatch(item -> item.number == 0));
	}

	/** The texts of the alert shown last, once it is there. */
	private static List<String> alertText(FragmentActivity activity) {
		// Returns an empty list while the alert or its view is missing, so an idle condition can
		// keep being checked without a null dereference.
		CheckAlterDialog alert = (CheckAlterDialog) activity.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG");
		return alert == null || alert.getView() == null ? new ArrayList<String>() : texts(alert.getView());
	}

	/** Taps exchange on the coupon and confirms the points it takes. */
	private static void exchange(ExchangeGift gift) throws Exception {
		gift.findViewById(R.id.btn_exchange).performClick();
		// The confirmation alert uses the same tag as the result alerts, so it must be confirmed
		// before the next alert appears.
		CheckAlterDialog confirm = dialog(gift, "NOT_NEGATIVE_ALTER_DIALOG");
		confirm.getView().findViewById(R.id.dialog_ok_btn).performClick();
	}

	/** The coupon names a tab lists. */
	private static List<String> names(MyEcouponShop shop, String tab) {
		List<String> names = new ArrayList<String>();
		// A missing fragment or unloaded items give an empty list, so size checks stay false until
		// the tab has loaded.
		CouponShopList list = (CouponShopList) shop.getSupportFragmentManager().findFragmentByTag(tab);
		if (list != null && list.getShopItems() != null) {
			for (com.sytavel.ui.models.CouponShopInfos.CouponShopItem item : list.getShopItems()) {
				names.add(item.ecounpName);
			}
		}
		return names;
	}
}
