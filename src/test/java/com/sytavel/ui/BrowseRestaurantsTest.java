package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.server.StubServer;
import com.sytavel.util.LanguageManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The dine-in, takeout and booking lists: the area, cuisine and shop type pickers filter,
 * the sort orders re-sort, the nearby tab shows distances from the fix, pulling up pages, and a
 * row opens the screen of its list.
 */
public class BrowseRestaurantsTest extends AppTest {

	@Before
	public void inCentral() throws Exception {
		gpsAt(22.2820, 114.1580);
	}

	@Test
	public void filterSortPageAndOpen() throws Exception {
		ServerState state = server.state();
		for (int i = 1; i <= 9; i++) {
			ServerState.Shop shop = new ServerState.Shop("30" + i, "旺角小館" + i, "395");
			state.shops.add(shop);
			state.place(shop.id, "旺角彌敦道" + i + "號", 22.3190 + i * 0.001, 114.1694, "3954", "4", "43", "13", "21");
			shop.commentCount = i;
		}
		state.menuItem(2005).interName = "hotShops";
		ActivityMain home = launch();

		// Dine-in: the whole city, 10 a page; pulling up brings the second page, also after a
		// pull-up that failed.
		ShopsScan scan = open(tapMenu(home, 2000));
		Fragment area = tab(scan, "area");
		assertTrue(idle(() -> shops(area).size() == 10));
		assertEquals("395", server.lastCall("shopsearch").param("cityid"));
		server.setErrorMode(StubServer.ErrorMode.HTTP_500);
		int calls = server.calls().size();
		((PullToRefreshBase.OnRefreshListener2<?>) area).onPullUpToRefresh(null);
		assertTrue(idle(() -> server.calls().size() > calls));
		idleFor(300);
		server.setErrorMode(StubServer.ErrorMode.NONE);
		((PullToRefreshBase.OnRefreshListener2<?>) area).onPullUpToRefresh(null);
		assertTrue(idle(() -> shops(area).size() == 12));
		assertEquals("2", server.lastCall("shopsearch").param("page"));

		// Area ▸ 旺角 (the fifth, after "all").
		tabIndicator(scan, 0).performClick();
		pick(scan, "ChangeAreaDilalog", 4);
		assertTrue(idle(() -> shops(area).size() == 9));
		assertEquals("3954", server.lastCall("shopsearch").param("areaid"));

		// Shop type ▸ 甜品店 (the fourth); then the sort 評論最多 re-sorts this tab. A guest is
		// offered only the orders that need no login.
		tabIndicator(scan, 2).performClick();
		pick(scan, "ShowShopType", 3);
		Fragment type = tab(scan, "shoptype");
		assertTrue(idle(() -> shops(type).size() == 9 && "4".equals(server.lastCall("shopsearch").param("shoptypeid"))));
		assertEquals("旺角小館1", shops(type).get(0));
		scan.findViewById(R.id.sort_btn).performClick();
		assertEquals(3, picker(dialog(scan, "cuisinesDialog")).getMaxValue() + 1);
		pick(scan, "cuisinesDialog", 2);
		assertTrue(idle(() -> "旺角小館9".equals(shops(type).get(0))));
		assertEquals("comment", server.lastCall("shopsearch").param("commonTpye"));

		// The sort tab ▸ 距離最近: nearest first, each with its distance from the fix.
		tabIndicator(scan, 3).performClick();
		Fragment sorted = tab(scan, "nearby");
		scan.findViewById(R.id.sort_btn).performClick();
		pick(scan, "cuisinesDialog", 1);
		assertTrue(idle(() -> "glatlng".equals(server.lastCall("shopsearch").param("commonTpye")) && shops(sorted).size() == 9));
		assertEquals("旺角小館1", shops(sorted).get(0));
		assertEquals("395", server.lastCall("shopsearch").param("cityid"));
		String distance = String.format("%.1fkm", ServerState.distance(22.2820, 114.1580, 22.3200, 114.1694) / 1000);
		assertTrue(texts(row(sorted, 0)).toString(), texts(row(sorted, 0)).contains(distance));
		// A dine-in row opens the restaurant.
		row(sorted, 0).findViewById(R.id.item_layout).performClick();
		Intent detail = shadowOf(scan).getNextStartedActivity();
		assertEquals(RestaurantDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("301", detail.getStringExtra("shopId"));

		// Cuisine ▸ 潮州菜: no shop in 旺角 matches, and the list says so.
		tabIndicator(scan, 1).performClick();
		pick(scan, "ShowShopTypeDialog", 1);
		Fragment cuisine = tab(scan, "cuisine");
		assertTrue(idle(() -> "12".equals(server.lastCall("shopsearch").param("cuisineid"))));
		assertTrue(idle(() -> shops(cuisine).isEmpty() && texts(cuisine.getView()).contains(LanguageManager.getText("noData"))));
		scan.finish();

		// Booking, after the guide, lists the menu item's own list (interName): a row opens WantOrder.
		ShopsScan booking = afterGuide(home, 2005);
		Fragment hot = tab(booking, "area");
		assertTrue(idle(() -> shops(hot).equals(List.of("尖沙咀海鮮酒家", "海港茶餐廳"))));
		assertEquals("booking", server.lastCall("hotShops").param("dataType"));
		tap(hot, 0);
		Intent want = shadowOf(booking).getNextStartedActivity();
		assertEquals(WantOrder.class.getName(), want.getComponent().getClassName());
		assertEquals("103", want.getStringExtra("shopId"));
		booking.finish();

		// Takeout, after the guide: the server's promotion check opens the menu, or the
		// restaurant when it runs promotions.
		ShopsScan takeout = afterGuide(home, 2001);
		Fragment shops = tab(takeout, "area");
		assertTrue(idle(() -> shops(shops).equals(List.of("海港茶餐廳", "銅鑼灣粥麵館"))));
		tap(shops, 0);
		assertTrue(idle(() -> shadowOf(takeout).peekNextStartedActivity() != null));
		Intent menu = shadowOf(takeout).getNextStartedActivity();
		assertEquals(Takeout.class.getName(), menu.getComponent().getClassName());
		assertEquals("101", menu.getStringExtra("shopId"));
		assertEquals("101", server.lastCall("CheckPromote").param("shopId"));
		tap(shops, 1);
		assertTrue(idle(() -> shadowOf(takeout).peekNextStartedActivity() != null));
		Intent promoted = shadowOf(takeout).getNextStartedActivity();
		assertEquals(RestaurantDetail.class.getName(), promoted.getComponent().getClassName());
		assertEquals(2, promoted.getIntExtra("whereFrom", 0));

		// A member is offered the orders that need a login too.
		login();
		takeout.findViewById(R.id.sort_btn).performClick();
		assertEquals(4, picker(dialog(takeout, "cuisinesDialog")).getMaxValue() + 1);
	}

	/** Taps the menu item, passes its first-use guide and returns the list it then opens. */
	static ShopsScan afterGuide(ActivityMain home, int sortId) throws Exception {
		Intent guideIntent = tapMenu(home, sortId);
		Activity guide = open(guideIntent);
		assertEquals(NavigationPage.class, guide.getClass());
		guide.findViewById(R.id.next_button).performClick();
		assertTrue(guide.isFinishing());
		shadowOf(home).receiveResult(guideIntent, shadowOf(guide).getResultCode(), null);
		assertTrue(idle(() -> shadowOf(home).peekNextStartedActivity() != null));
		return next(home, ShopsScan.class);
	}

	private static View tabIndicator(ShopsScan scan, int index) {
		return ((ViewGroup) scan.findViewById(android.R.id.tabs)).getChildAt(index);
	}

	static Fragment tab(ShopsScan scan, String tag) throws Exception {
		idle(() -> scan.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& scan.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return scan.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The shop names the list shows, in order. */
	static List<String> shops(Fragment fragment) {
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < rows(fragment).getCount(); i++) {
			View row = row(fragment, i);
			names.add(((TextView) row.findViewById(R.id.shop_name)).getText().toString());
			View right = row.findViewById(R.id.right_panel);
			if (right != null && right.getVisibility() == View.VISIBLE) {
				names.add(((TextView) row.findViewById(R.id.right_shop_name)).getText().toString());
			}
		}
		return names;
	}

	/** Taps the shop at this place in the list (rows of two in the dine-in lists). */
	static void tap(Fragment fragment, int index) {
		View row = row(fragment, index / 2);
		row.findViewById(index % 2 == 0 ? R.id.left_panel : R.id.right_panel).performClick();
	}

	private static net.simonvt.numberpicker.NumberPicker<?> picker(android.support.v4.app.DialogFragment dialog) {
		return (net.simonvt.numberpicker.NumberPicker<?>) dialog.getView().findViewById(R.id.pick_type_picker);
	}
}
