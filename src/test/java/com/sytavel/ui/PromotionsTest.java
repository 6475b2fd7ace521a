/*
 * Opens promotions from menu 2006 and checks the newest-first list, the distance tab's request,
 * then one shop's detail of ten pictures. The loop taps the nine action pictures at positions 1 to
 * 9 and records each started intent, so started[tag] belongs to position tag + 1. started[8] goes
 * through login and returns so that the detail starts Member. Finally started[6] is opened twice,
 * to fetch a shop's promotions by id before and after the server's promotions for shop 101 are
 * removed.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.ui.latestcoupon.LatestCouponList;

import java.util.Arrays;

import org.junit.Test;

/**
 * Promotions: menu 2006 lists the shops with promotions, newest first and by distance;
 * a shop opens its promotions, and each picture does what its action says.
 */
public class PromotionsTest extends AppTest {

	@Test
	public void listsShopsAndFollowsThePictures() throws Exception {
		ActivityMain main = launch();
		LatestCoupon coupons = open(tapMenu(main, 2006));
		LatestCouponList newest = (LatestCouponList) coupons.getSupportFragmentManager().findFragmentByTag("COLLECT_RESTAURANT");
		ListView list = newest.getListView();
		// Waits for the Promote call and for at least one data row beyond the headers and footers,
		// then binds the first data row.
		assertTrue(idle(() -> server.lastCall("Promote") != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(Arrays.asList("海港茶餐廳", "尖沙咀海鮮酒家"), texts(row));

		TabHost tabs = (TabHost) coupons.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		// Switching to the second tab reloads with orderType distance.
		assertTrue(idle(() -> "distance".equals(server.lastCall("Promote").param("orderType"))));

		row.findViewById(R.id.couponGridItemContainer).performClick();
		LatestCouponDetail detail = next(coupons, LatestCouponDetail.class);
		ListView pictures = (ListView) detail.findViewById(R.id.pull_refresh_list);
		// There are ten rows: the first shows the offer text and the other nine one action each.
		assertEquals(10, pictures.getAdapter().getCount());
		assertTrue(texts(pictures.getAdapter().getView(0, null, pictures)).get(0).contains("全單九折"));
		// The index is the action tag; tags 0 and 1 start nothing checked by class and are checked
		// separately below.
		Class<?>[] opens = {null, null, RestaurantDetail.class, IndependentPropaganda.class, Takeout.class, WantOrder.class,
				LatestCouponDetail.class, MyEcouponShop.class, LoginActivity.class};
		Intent[] started = new Intent[opens.length];
		for (int tag = 0; tag <= 8; tag++) {
			pictures.getAdapter().getView(tag + 1, null, pictures).performClick();
			started[tag] = shadowOf(detail).getNextStartedActivity();
			if (opens[tag] != null) {
				assertEquals(opens[tag].getName(), started[tag].getComponent().getClassName());
			}
		}
		assertTrue(dialog(detail, "ImageViewDetailDialog").isAdded());
		// Tag 1 starts an intent with the shop's web address as data, and tag 3 passes a
		// callbackUrl extra.
		assertEquals("http://www.foodguide.example/101", started[1].getDataString());
		assertEquals("www.foodguide.example/event/101", started[3].getStringExtra("callbackUrl"));
		// Tag 8 asks for login; feeding LoginActivity's result back makes the detail start Member.
		LoginActivity login = login(started[8], ACCOUNT, PASSWORD);
		shadowOf(detail).receiveResult(started[8], shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(Member.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// the promotions of a shop, fetched by its id; once they are withdrawn, the server says so
		LatestCouponDetail byShop = open(started[6]);
		ListView fetched = (ListView) byShop.findViewById(R.id.pull_refresh_list);
		assertTrue(idle(() -> fetched.getAdapter() != null && fetched.getAdapter().getCount() == 10));
		// With shop 101's promotions removed, the next fetch by id comes back empty and a notice
		// dialog says so.
		server.state().promotions.removeIf(promotion -> promotion.shopId.equals("101"));
		LatestCouponDetail withdrawn = open(started[6]);
		assertTrue(texts(dialog(withdrawn, "NOT_NEGATIVE_ALTER_DIALOG").getView()).contains("此餐廳暫無優惠"));
	}
}
