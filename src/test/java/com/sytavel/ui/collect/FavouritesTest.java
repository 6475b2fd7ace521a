/*
 * Checks the member's favourite shops, reached from the side menu after login. The test seeds two
 * favourites with push on and places a network fix. It then opens the list, deletes one row
 * through its confirm dialog, and reopens the list to see the deletion kept. Next it switches push
 * off for the remaining shop in the push settings, and reopens once more to see that setting
 * shown. Every check reads either rows freshly built by the list adapter or the member's lists in
 * the server state.
 */
package com.sytavel.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.PushSetting;
import com.sytavel.ui.ShopsCollect;
import com.sytavel.widget.CheckAlterDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Side menu ▸ favourites (login first): the member's favourite shops with distances from
 * the fix, a swiped row deleted on the server and gone on reopening, and the push opt-in per shop
 * saved and shown so again.
 */
public class FavouritesTest extends AppTest {

	@Test
	public void favouritesAreListedDeletedAndOptedOutOfPush() throws Exception {
		ServerState.User demo = server.state().user(ACCOUNT);
		// Both lists are changed while holding the state object's monitor, so server code that
		// also locks it sees them change together.
		synchronized (server.state()) {
			// two favourite shops, both allowed to push
			demo.favouriteShops.addAll(Arrays.asList("103", "101"));
			// Push starts on for every favourite, so the later switch-off shows as an empty push
			// list.
			demo.pushShops.addAll(demo.favouriteShops);
		}
		// The fix is placed before the list opens, so the distances in its rows are measured from
		// it.
		fix(22.2830, 114.1560);

		ShopsCollect collect = open(menuAfterLogin(3002));
		CollectiRestaurantFragment shops = favourites(collect);
		assertTrue("no favourites", idle(() -> shops.adapter.getCount() == 2));
		// Rows keep the server's order: the first row is expected to be the seafood shop at 2.0km,
		// and the second shows 0m.
		List<String> seafood = texts(shops.adapter.getView(0, null, shops.swipeListView));
		assertTrue(seafood.toString(), seafood.contains("尖沙咀海鮮酒家") && seafood.contains("2.0km"));
		assertTrue(texts(shops.adapter.getView(1, null, shops.swipeListView)).contains("0m"));
		assertEquals("共2間餐廳", ((TextView) collect.findViewById(R.id.tv_collect_info)).getText().toString());

		// swipe a row open and tap its delete area, then confirm
		shops.adapter.getView(0, null, shops.swipeListView).findViewById(R.id.forbidderment).performClick();
		// The delete confirmation opens in the list fragment's child fragment manager.
		assertTrue(idle(() -> shops.getChildFragmentManager().findFragmentByTag("FAVORATE_DELETE_ALTER_DIALOG") != null));
		CheckAlterDialog confirm = (CheckAlterDialog) shops.getChildFragmentManager().findFragmentByTag("FAVORATE_DELETE_ALTER_DIALOG");
		confirm.getView().findViewById(R.id.dialog_ok_btn).performClick();
		// Confirming deletes the shop on the server; the adapter shrinks to one row and the member
		// keeps only 101.
		assertTrue("not deleted", idle(() -> shops.adapter.getCount() == 1));
		assertEquals("[101]", demo.favouriteShops.toString());

		// reopened: still gone; push settings: switch the shop off and save
		ShopsCollect reopened = open(new Intent(RuntimeEnvironment.getApplication(), ShopsCollect.class).putExtra("WhereFrom", 1));
		CollectiRestaurantFragment left = favourites(reopened);
		// The test also waits for the push settings button, which shows only after the list has
		// loaded.
		assertTrue(idle(() -> left.adapter.getCount() == 1 && reopened.findViewById(R.id.top_right).getVisibility() == View.VISIBLE));
		assertTrue(texts(left.adapter.getView(0, null, left.swipeListView)).contains("海港茶餐廳"));
		reopened.findViewById(R.id.top_right).performClick();
		PushSetting push = next(reopened, PushSetting.class);
		View row = pushRow(push);
		// The row's icon resource shows the push state: notice_orange while push is on for the
		// shop.
		assertEquals(R.drawable.notice_orange, shadowOf(((ImageView) row.findViewById(R.id.push_info)).getDrawable()).getCreatedFromResId());
		// Tapping the row switches the shop's push; the button below saves and closes the screen.
		row.performClick();
		push.findViewById(R.id.search_server_btn2).performClick();
		assertTrue("not saved", idle(push::isFinishing));
		// Saving has removed the shop from the member's push list.
		assertEquals("[]", demo.pushShops.toString());

		// shown so when the settings open again
		ShopsCollect third = open(new Intent(RuntimeEnvironment.getApplication(), ShopsCollect.class).putExtra("WhereFrom", 1));
		CollectiRestaurantFragment again = favourites(third);
		assertTrue(idle(() -> again.adapter.getCount() == 1));
		third.findViewById(R.id.top_right).performClick();
		row = pushRow(next(third, PushSetting.class));
		// On the third opening the row shows no_notice_grey, so the off setting was read back from
		// the server.
		assertEquals(R.drawable.no_notice_grey, shadowOf(((ImageView) row.findViewById(R.id.push_info)).getDrawable()).getCreatedFromResId());
	}

	/** The host's part: a network fix at this place, before the app's location provider starts. */
	private static void fix(double latitude, double longitude) throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).simulateLocation(location);
	}

	private static CollectiRestaurantFragment favourites(ShopsCollect collect) throws Exception {
		// Waits for the fragment to be added under its tag; the cast returns null if it never
		// appears.
		idle(() -> collect.getSupportFragmentManager().findFragmentByTag("COLLECT_RESTAURANT") != null);
		return (CollectiRestaurantFragment) collect.getSupportFragmentManager().findFragmentByTag("COLLECT_RESTAURANT");
	}

	private static View pushRow(PushSetting push) {
		ListView list = (ListView) push.findViewById(android.R.id.list);
		// The ListView's adapter counts header views first, so the position equal to the header
		// count is the first shop row.
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}
}
