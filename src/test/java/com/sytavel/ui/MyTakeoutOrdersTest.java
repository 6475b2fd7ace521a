/*
 * Seeds takeout orders in the stubbed server's state with order(), logs in, and walks Member ▸ My
 * orders. The test first works the pending tab through RemindOrder screens, then the history tab
 * through OrderTakeOutDetailActivity and the delete dialog. After each action it checks the status
 * fields the server recorded. orderList() finds the visible ListView under fragment_list by a
 * depth-first search, so it returns whichever tab's list is shown. openPending() waits for the
 * detail's progress view to become GONE, which a loaded and a failed order both reach. The steps
 * run in a fixed order because each one changes which rows the pending list holds.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.server.StubServer;
import com.sytavel.ui.shoppingcart.OldOrderRecord;

import org.junit.Test;

/**
 * Member ▸ My orders, the pending and finished takeout orders the server holds, and what
 * the member does with one: remind, cancel with a reason, answer a changed delivery fee, confirm
 * receipt, delete, call the shop, share, order again.
 */
public class MyTakeoutOrdersTest extends AppTest {

	@Test
	public void listsTheOrdersAndActsOnThem() throws Exception {
		// Status 2 is an accepted order, 3 one whose delivery fee the shop changed, and 5 a
		// finished one; the first two appear under pending and the last under history.
		ServerState.TakeoutOrder accepted = order(2);
		ServerState.TakeoutOrder feeChanged = order(3);
		feeChanged.carryfee = 20;
		ServerState.TakeoutOrder done = order(5);
		login();
		MyOrderMenu orders = openMyOrders(launch());
		ListView pending = orderList(orders);
		assertTrue(idle(() -> rowCount(pending) == 2));
		// Row 1 is the older order, accepted, because the list puts the newest first.
		assertTrue(texts(row(pending, 1)).contains("餐廳已接單"));

		// an order that does not load ends its progress view
		server.setErrorMode(StubServer.ErrorMode.HTTP_500);
		// With every call answering HTTP 500 the detail still hides its progress, which
		// openPending waits for, and it is finished at once.
		openPending(orders, pending, 0).finish();
		server.setErrorMode(StubServer.ErrorMode.NONE);

		// the newest first: the changed fee is agreed to, then the food is received
		RemindOrder feeOrder = openPending(orders, pending, 0);
		assertTrue(feeOrder.findViewById(R.id.shipping_fee_row).isShown());
		feeOrder.findViewById(R.id.agree_button).performClick();
		// Agreeing to the fee moves the order to status 2 and confirming receipt moves it to 5.
		assertTrue(idle(() -> feeChanged.status == 2));
		feeOrder.findViewById(R.id.tv_receive).performClick();
		assertTrue(idle(() -> feeChanged.status == 5));

		// the list hears of it and reloads; remind the shop of the other, then cancel it with a reason
		assertTrue(idle(() -> rowCount(pending) == 1));
		RemindOrder remind = openPending(orders, pending, 0);
		ViewGroup steps = remind.findViewById(R.id.status_layout);
		assertEquals(3, steps.getChildCount());
		steps.getChildAt(1).findViewById(R.id.bu_remind_status).performClick();
		assertTrue(idle(() -> accepted.reminderStatus == 1));
		remind.findViewById(R.id.tv_cancel).performClick();
		DialogFragment reason = dialog(remind, "QUIT_MENU_ALTER_DIALOG");
		((EditText) ((FrameLayout) reason.getView().findViewById(R.id.dialog_custom_container)).getChildAt(0)).setText("太遲了");
		reason.getView().findViewById(R.id.dialog_ok_btn).performClick();
		// Cancelling sets status 4 and finishes the screen, after which the pending list is empty.
		assertTrue(idle(() -> accepted.status == 4));
		assertEquals("太遲了", accepted.cancelReason);
		assertTrue(idle(remind::isFinishing));
		assertTrue(idle(() -> rowCount(pending) == 0));

		((FragmentTabHost) orders.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ListView history = orderList(orders);
		// History now holds three orders, at statuses 5, 4 and 5; orderList may return null if its
		// wait ran out, hence the null check.
		assertTrue(idle(() -> history != null && rowCount(history) == 3));
		// Row 0 is done, whose order number the share text is checked for below.
		row(history, 0).findViewById(R.id.top_layout).performClick();
		OrderTakeOutDetailActivity detail = next(orders, OrderTakeOutDetailActivity.class);
		assertTrue(screenText(detail).contains("海港茶餐廳"));
		detail.findViewById(R.id.log_button).performClick();
		dialog(detail, "dialogFragment");
		detail.findViewById(R.id.tv_dial).performClick();
		assertEquals("tel:21234567", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.tv_share).performClick();
		// The share goes through a chooser, so the text sits on the inner intent kept under
		// EXTRA_INTENT.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(done.orderNumber));
		detail.findViewById(R.id.tv_agin).performClick();
		Intent again = shadowOf(detail).getNextStartedActivity();
		assertEquals(Takeout.class.getName(), again.getComponent().getClassName());
		assertEquals("101", again.getStringExtra("shopId"));

		// delete a finished order from the history
		row(history, 0).findViewById(R.id.btn_action).performClick();
		// The delete confirmation is shown from the history fragment's child fragment manager, not
		// from the activity's.
		OldOrderRecord record = (OldOrderRecord) orders.getSupportFragmentManager().findFragmentByTag("COLLECT_DISH");
		idle(() -> record.getChildFragmentManager().findFragmentByTag("FAVORATE_DELETE_ALTER_DIALOG") != null);
		((DialogFragment) record.getChildFragmentManager().findFragmentByTag("FAVORATE_DELETE_ALTER_DIALOG"))
				.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(idle(() -> rowCount(history) == 2));
		// The server keeps the order but sets isDeleted to 1, and the list drops to two rows.
		assertEquals(1, done.isDeleted);
	}

	/** An order of two dishes at shop 101 that the server holds in this state. */
	private ServerState.TakeoutOrder order(int status) {
		ServerState state = server.state();
		ServerState.TakeoutOrder order = new ServerState.TakeoutOrder();
		// Ids come from nextTakeoutId, and the order number adds 100000 to the id, so id 7 gives
		// T100007.
		order.orderId = String.valueOf(state.nextTakeoutId++);
		order.orderNumber = "T" + (100000 + Integer.parseInt(order.orderId));
		order.userID = "1001";
		order.shopId = "101";
		// The minute of addTime is taken from the id, so an order made later sorts as newer; this
		// puts feeChanged ahead of accepted.
		order.addTime = "2026-12-01 12:0" + order.orderId + ":00";
		order.mealTime = "2026-12-01 13:00:00";
		order.guestName = "陳大文";
		order.guestPhone = "91234567";
		order.address = "香港中環皇后大道中1號";
		order.carryfee = 15;
		order.status = status;
		order.total = 71;
		order.log.add(order.addTime + " 已下單");
		order.dishes = JsonParser.parseString("[{\"dishesId\":\"10111\",\"dishesName\":\"蝦餃\",\"quantity\":2,"
				+ "\"currentPrice\":28,\"originalPrice\":28,\"packfee\":0,\"remark\":\"少辣\"}]").getAsJsonArray();
		// Added under the state's lock, the same lock the tests take whenever they seed server
		// data.
		synchronized (state) {
			state.takeoutOrders.add(order);
		}
		return order;
	}

	private static MyOrderMenu openMyOrders(ActivityMain home) throws Exception {
		Member member = open(tapMenu(home, 3000));
		member.findViewById(R.id.buttonOrders).performClick();
		return next(member, MyOrderMenu.class);
	}

	private static RemindOrder openPending(MyOrderMenu orders, ListView pending, int index) throws Exception {
		row(pending, index).findViewById(R.id.top_layout).performClick();
		RemindOrder detail = next(orders, RemindOrder.class);
		assertTrue(idle(() -> detail.findViewById(R.id.progress).getVisibility() == View.GONE));
		return detail;
	}

	/** The order list of the tab shown now. */
	private static ListView orderList(MyOrderMenu orders) throws Exception {
		// This waits until a shown ListView exists; if none appears, find returns null and so does
		// this method.
		idle(() -> find(orders.findViewById(R.id.fragment_list)) != null);
		return find(orders.findViewById(R.id.fragment_list));
	}

	private static ListView find(View view) {
		// isShown skips the list of the hidden tab, so the search stops at the list of the tab on
		// screen.
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
