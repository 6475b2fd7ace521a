/*
 * Drives the message centre end to end against the fake server. The test seeds six messages, three
 * with first argument "0" and three with "1001", plus the takeout order and booking that two of
 * them name, then logs in. It checks the unread dot on menu item 1001 and opens each message's
 * screen. It then deletes one message, reopens the centre, clears all and reopens it once more.
 * The helpers row, titles and menuItem read rows straight from adapters without laying a list out.
 * Positions depend on the list being newest first, and the final InfoCenter count assumes exactly
 * three openings.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The message centre (menu 1001, with its unread dot) lists the server's messages, keeps
 * them in the local database, deletes one or all for good, and opens the screen of each kind.
 */
public class MessageCenterTest extends AppTest {

	@Test
	public void messagesAreKeptDeletedAndOpened() throws Exception {
		ServerState state = server.state();
		// Seeded so that the kind-2 message's id T9001 matches an order the server holds, which
		// the order screen's MyOrderInfo extra is checked against below.
		state.takeoutOrders.add(takeoutOrder("T9001"));
		// The arguments are recipient, kind, the id that kind's screen uses, title, body and time;
		// the times rise by ten minutes each, which fixes the newest-first order.
		state.message("0", 5, "101", "海港茶餐廳 新菜式", "試試新推出的菠蘿包", "2026-12-15 09:00");
		state.message("0", 3, "", "排隊提示", "快到你了", "2026-12-15 09:10");
		state.message("1001", 2, "T9001", "外賣已接單", "約30分鐘送達", "2026-12-15 09:20");
		state.message("1001", 6, "", "獲得積分", "你獲得了50積分", "2026-12-15 09:30");
		// This is the booking the kind-1 message names; its shop name is what OrderMenuHistory
		// must show once opened from that message.
		ServerState.Booking b3001 = new ServerState.Booking();
		b3001.orderId = "B3001";
		b3001.userId = "1001";
		b3001.shopId = "102";
		b3001.orderShopName = "銅鑼灣粥麵館";
		b3001.orderMealTime = "2026-12-15 19:00";
		b3001.orderAddtime = "2026-12-14 10:00";
		b3001.orderPeopleNum = "4";
		b3001.orderGuestName = "陳大文";
		b3001.orderGuestPhone = "91234567";
		b3001.telephone = new String[] {"2890-5678"};
		b3001.status(0);
		state.bookings.add(b3001);
		state.message("1001", 1, "B3001", "訂座已確認", "今晚7時 4位", "2026-12-15 09:40");
		state.message("0", 4, "T12", "侍應已回應", "請稍候", "2026-12-15 09:50");
		login();
		ActivityMain home = launch();
		home.findViewById(R.id.btnMore).performClick();
		// menuItem clicks btnMore again and binds a fresh child view, so the dot is read before
		// the centre has been opened.
		assertEquals(View.VISIBLE, menuItem(home, 1001).findViewById(R.id.menu_item_point).getVisibility());

		MessageCenter centre = open(tapMenu(home, 1001));
		// Six messages give six rows, newest first: position 0 is the last seeded (kind 4) and
		// position 5 the first (kind 5).
		assertTrue(idle(() -> centre.adapter.getCount() == 6));
		assertEquals("[侍應已回應, 訂座已確認, 獲得積分, 外賣已接單, 排隊提示, 海港茶餐廳 新菜式]", titles(centre).toString());

		// Kinds 4, 5 and 3 start their screen at once, so the intent is taken immediately; kinds
		// 1, 2 and 6 are awaited with peekNextStartedActivity, which leaves the intent for the
		// following get.
		row(centre, 0).performClick();
		Intent table = shadowOf(centre).getNextStartedActivity();
		assertEquals(ServiceOperationActivity.class.getName(), table.getComponent().getClassName());
		assertEquals("T12", table.getStringExtra("tableID"));
		row(centre, 1).performClick();
		assertTrue(idle(() -> shadowOf(centre).peekNextStartedActivity() != null));
		Intent booking = shadowOf(centre).getNextStartedActivity();
		assertEquals(OrderMenuHistory.class.getName(), booking.getComponent().getClassName());
		assertEquals("B3001", ((MyOrderedInfo) booking.getSerializableExtra("MyOrderedInfo")).getOrderId());
		// The booking screen is actually launched to prove the MyOrderedInfo extra carries enough
		// for it to show the shop's name.
		OrderMenuHistory one = open(booking);
		assertTrue(idle(() -> screenText(one).contains("銅鑼灣粥麵館")));
		row(centre, 5).performClick();
		Intent shop = shadowOf(centre).getNextStartedActivity();
		assertEquals(RestaurantDetail.class.getName(), shop.getComponent().getClassName());
		assertEquals("101", shop.getStringExtra("shopId"));
		row(centre, 4).performClick();
		assertEquals(QueueList.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		row(centre, 3).performClick();
		assertTrue(idle(() -> shadowOf(centre).peekNextStartedActivity() != null));
		Intent order = shadowOf(centre).getNextStartedActivity();
		assertEquals(OrderTakeOutDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("T9001", ((MyOrderedInfo) order.getSerializableExtra("MyOrderInfo")).getOrderId());
		row(centre, 2).performClick();
		assertTrue(idle(() -> shadowOf(centre).peekNextStartedActivity() != null));
		assertEquals(MemberProperty.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		// Once its screen has been opened, the kind-6 row binds with its unread mark gone.
		assertEquals(View.GONE, row(centre, 2).findViewById(R.id.mark_unread).getVisibility());

		// Deleting row 5 removes the oldest message; the reopened centre still lacks it, so the
		// deletion outlives the adapter.
		row(centre, 5).findViewById(R.id.delete_button).performClick();
		assertTrue(idle(() -> centre.adapter.getCount() == 5));
		centre.finish();
		MessageCenter reopened = open(tapMenu(home, 1001));
		assertTrue(idle(() -> reopened.adapter.getCount() == 5));
		assertEquals("[侍應已回應, 訂座已確認, 獲得積分, 外賣已接單, 排隊提示]", titles(reopened).toString());

		reopened.findViewById(R.id.clear_all_button).performClick();
		// Clear all asks first through the dialog tagged DEFAULT_ALTER_DIALOG; only its OK button
		// empties the list.
		CheckAlterDialog confirm = dialog(reopened, "DEFAULT_ALTER_DIALOG");
		assertTrue(idle(() -> confirm.getView() != null));
		confirm.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(idle(() -> reopened.adapter.getCount() == 0));
		reopened.finish();
		MessageCenter empty = open(tapMenu(home, 1001));
		// Waiting for the third InfoCenter call, then 300 ms more, means the empty count is
		// checked after that call's reply has been handled, not before it arrives.
		assertTrue(idle(() -> server.calls().stream().filter(c -> c.name.equals("InfoCenter")).count() == 3));
		idleFor(300);
		assertEquals(0, empty.adapter.getCount());
		// With no rows, the empty view shows the localised noMessage text.
		assertEquals(LanguageManager.getText("noMessage"), ((TextView) empty.findViewById(R.id.empty_view)).getText().toString());
	}

	/**
	 * Binds the row afresh with no convertView and no parent, so the returned view carries
	 * whatever listeners getView attaches and clicks reach them.
	 */
	private static View row(MessageCenter centre, int position) {
		return centre.adapter.getView(position, null, null);
	}

	/**
	 * Collects mainTitle in adapter order, giving the list compared with the expected newest-first
	 * titles.
	 */
	private static List<String> titles(MessageCenter centre) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < centre.adapter.getCount(); i++) {
			titles.add(centre.adapter.getMessageItem(i).mainTitle);
		}
		return titles;
	}

	/**
	 * Opens the menu itself, then walks every group and child for the GlobalMenuItem with this
	 * sortId and binds that child's view; it throws AssertionError when none matches.
	 */
	private static View menuItem(ActivityMain home, int sortId) {
		home.findViewById(R.id.btnMore).performClick();
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.lvMenuList);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((GlobalMenuItem) adapter.getChild(g, c)).sortId == sortId) {
					return adapter.getChildView(g, c, false, null, menu);
				}
			}
		}
		throw new AssertionError("no menu item " + sortId);
	}

	/** A takeout order of the member at shop 101 that the shop has taken. */
	public static ServerState.TakeoutOrder takeoutOrder(String orderId) {
		ServerState.TakeoutOrder order = new ServerState.TakeoutOrder();
		order.orderId = orderId;
		order.userID = "1001";
		order.shopId = "101";
		order.status = 2;
		return order;
	}
}
