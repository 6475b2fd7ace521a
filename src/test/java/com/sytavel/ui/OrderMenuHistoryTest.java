/*
 * Seeds two bookings for member 1001 and logs in. It reaches OrderMenuHistory through menu 2005,
 * NavigationPage's OK result and ShopsScan's history button, then acts on rows of the
 * OrderMenuFragment's list. booking copies name, id and telephone from the server's shop, so the
 * screen and the server agree. Most actions open a dialog in the fragment's child manager, which
 * confirm waits for and accepts. unwrap removes the header wrapper so counts and items are the
 * adapter's own. The steps run in order on the confirmed booking: remind, log, call, refused and
 * real cancel, book again and delete; clear all comes last.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.ui.ordermenu.OrderMenuFragment;
import com.sytavel.widget.CheckAlterDialog;

import java.time.LocalDate;

import org.junit.Test;

/**
 * My bookings, from the booking list's order-history button: the list from the server,
 * remind, the status log, call, cancel with a reason, book again, delete and clear all.
 */
public class OrderMenuHistoryTest extends AppTest {

	/**
	 * View id of the button that confirm, the reason dialog and the clear-all dialog tap.
	 */
	private static final int OK = 2131362346;

	/**
	 * The meal time is tomorrow at 19:00 from LocalDate.now, so the booking always lies in the
	 * future whatever day the test runs.
	 */
	private ServerState.Booking booking(String id, String shopId, int status) {
		ServerState.Shop shop = server.state().shop(shopId);
		ServerState.Booking booking = new ServerState.Booking();
		booking.orderId = id;
		booking.userId = "1001";
		booking.shopId = shop.id;
		booking.orderShopName = shop.name;
		booking.telephone = shop.telephone;
		booking.orderMealTime = LocalDate.now().plusDays(1) + " 19:00";
		booking.orderPeopleNum = "2";
		booking.status(status);
		server.state().bookings.add(booking);
		return booking;
	}

	/** The row of this position, bound as the list binds it. */
	private static Adapter unwrap(ListView list) {
		// Returns the adapter that HeaderViewListAdapter wraps when the list has headers or
		// footers, otherwise the list's own adapter, so getCount excludes those rows.
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Taps OK on the fragment's dialog of this tag, once it shows. */
	private static void confirm(Fragment fragment, String tag) throws Exception {
		// The idle result is not asserted; the 100 ms wait gives the dialog its view before OK is
		// looked up.
		idle(() -> fragment.getChildFragmentManager().findFragmentByTag(tag) != null);
		idleFor(100);
		fragment.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(OK).performClick();
	}

	@Test
	public void listsChangesAndClearsTheBookings() throws Exception {
		ServerState.Booking confirmed = booking("7001", "102", 1);
		ServerState.Booking waiting = booking("7002", "101", 0);
		login();
		ActivityMain home = launch();
		// Menu 2005 first starts NavigationPage, and feeding its OK result back to home is what
		// starts ShopsScan.
		Intent guide = tapMenu(home, 2005);
		assertEquals(NavigationPage.class.getName(), guide.getComponent().getClassName());
		shadowOf(home).receiveResult(guide, Activity.RESULT_OK, null);
		idleFor(100);
		ShopsScan bookingList = next(home, ShopsScan.class);
		bookingList.findViewById(R.id.order_history_btn).performClick();
		OrderMenuHistory history = next(bookingList, OrderMenuHistory.class);
		OrderMenuFragment fragment = (OrderMenuFragment) history.getSupportFragmentManager().findFragmentByTag("OrderMenuFragment");
		ListView list = fragment.getListView();
		// Two bookings give two rows; the confirmed one, at shop 102 with status 1, is row 1.
		assertTrue(idle(() -> unwrap(list).getCount() == 2));
		assertTrue(screenText(history), screenText(history).contains("海港茶餐廳"));

		// the confirmed booking (second row): remind, its status log, call
		row(list, 1).findViewById(R.id.order_seat_btn).performClick();
		// Reminding sets reminderStatus 1 on the server's booking and shows a notice that confirm
		// dismisses; the row's log then holds one entry.
		assertTrue(idle(() -> confirmed.reminderStatus == 1));
		confirm(fragment, "NOT_NEGATIVE_ALTER_DIALOG");
		assertTrue(idle(() -> ((MyOrderedInfo) unwrap(list).getItem(1)).getLogList().size() == 1));
		row(list, 1).findViewById(R.id.imageview_order_phone).performClick();
		idleFor(100);
		// The phone image opens the status log dialog tagged dialogFragment, which holds the
		// reminder entry.
		assertTrue(texts(fragment.getChildFragmentManager().findFragmentByTag("dialogFragment").getView()).contains("提醒餐廳安排入座"));
		row(list, 1).findViewById(R.id.order_phone_btn).performClick();
		// order_phone_btn dials the shop's number as a tel: URI.
		assertEquals("tel:28905678", shadowOf(history).getNextStartedActivity().getDataString());

		// cancel: without a reason the server refuses, with one it cancels
		row(list, 1).findViewById(R.id.order_cancel_btn).performClick();
		// The first cancel is confirmed with an empty reason, so the server refuses, a notice asks
		// for a reason and orderStatus stays 1.
		confirm(fragment, "DEFAULT_ALTER_DIALOG");
		assertTrue(idle(() -> fragment.getChildFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG") != null));
		idleFor(100);
		assertTrue(texts(fragment.getChildFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG").getView()).contains("請填寫取消原因"));
		assertEquals(1, confirmed.orderStatus);
		row(list, 1).findViewById(R.id.order_cancel_btn).performClick();
		idle(() -> fragment.getChildFragmentManager().findFragmentByTag("DEFAULT_ALTER_DIALOG") != null);
		idleFor(100);
		CheckAlterDialog reason = (CheckAlterDialog) fragment.getChildFragmentManager().findFragmentByTag("DEFAULT_ALTER_DIALOG");
		// WantOrderTest.find locates the reason EditText inside the dialog's view.
		WantOrderTest.find(reason.getView(), EditText.class).setText("臨時有事");
		reason.getView().findViewById(OK).performClick();
		// With a reason, orderStatus becomes 2 and the row shows it as cancelled.
		assertTrue(idle(() -> confirmed.orderStatus == 2));
		assertTrue(idle(() -> texts(row(list, 1)).toString().contains("已取消")));

		// a cancelled booking can be booked again or deleted
		row(list, 1).findViewById(R.id.from_shopdetail_btn).performClick();
		// Booking again opens WantOrder for shop 102.
		assertEquals("102", next(history, WantOrder.class).getIntent().getStringExtra("shopId"));
		// On a cancelled row the cancel button deletes: once confirmed, the row goes and the
		// server's booking is marked deleted.
		row(list, 1).findViewById(R.id.order_cancel_btn).performClick();
		confirm(fragment, "DEFAULT_ALTER_DIALOG");
		assertTrue(idle(() -> unwrap(list).getCount() == 1));
		assertTrue(confirmed.deleted);

		// Clear all confirms through DEFAULT_ALTER_DIALOG in the activity's manager and marks the
		// remaining booking deleted.
		history.findViewById(R.id.btn_clear_all).performClick();
		CheckAlterDialog clearAll = dialog(history, "DEFAULT_ALTER_DIALOG");
		idleFor(100);
		clearAll.getView().findViewById(OK).performClick();
		assertTrue(idle(() -> unwrap(list).getCount() == 0));
		assertTrue(waiting.deleted);
		assertFalse(screenText(history).contains("海港茶餐廳"));
	}
}
