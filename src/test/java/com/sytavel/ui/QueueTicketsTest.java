/*
 * Two tests of QueueList. The first enters through menu 2003 while logged out, logs in and returns
 * the result so the main screen starts QueueList. It opens the seated ticket's dishes dialog and
 * pre-orders two of one dish for the waiting ticket through Takeout and OrderCart. It then checks
 * the remark and the cart stored on the server's ticket. The second clears the server's tokens
 * after a load, so the reload shows a dialog whose OK starts LoginActivity. row binds rows by
 * index and matches on visible text, so it depends on the shop names being distinct.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.queue.QueueListFragment;
import com.sytavel.ui.queue.QueueOrederdListDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Queue tickets: menu 2003 asks for the login, then lists the member's tickets; a seated
 * ticket shows its dishes, a waiting one pre-orders dishes through Takeout and OrderCart, which the
 * server stores on the ticket, and the list is fetched again. An empty order is refused.
 */
public class QueueTicketsTest extends AppTest {

	@Test
	public void listsTicketsAndPreOrdersDishes() throws Exception {
		ActivityMain main = launch();
		Intent loginIntent = tapMenu(main, 2003);
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		LoginActivity login = login(loginIntent, ACCOUNT, PASSWORD);
		// The login result must be delivered to main for it to go on to QueueList.
		shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idleFor(200);
		QueueList queue = next(main, QueueList.class);
		QueueListFragment fragment = (QueueListFragment) queue.getSupportFragmentManager().findFragmentByTag("QueueListFragment");
		ListView list = fragment.getListView();
		assertTrue(idle(() -> rowCount(list) > 0));
		// The waiting ticket shows its number, its waiting status and the pre-order label.
		assertTrue(texts(row(list, "海港茶餐廳")).containsAll(Arrays.asList("A012", "等候中", "預先點菜")));

		// The same dinners_therion button opens the dishes dialog on a seated ticket but Takeout
		// on a waiting one.
		row(list, "銅鑼灣粥麵館").findViewById(R.id.dinners_therion).performClick();
		idleFor(100);
		QueueOrederdListDialog dishes = (QueueOrederdListDialog) fragment.getChildFragmentManager().findFragmentByTag("OrederdListDialog");
		assertTrue(texts(dishes.getView()).containsAll(Arrays.asList("乾炒牛河", "HK$58x2")));

		row(list, "海港茶餐廳").findViewById(R.id.dinners_therion).performClick();
		Takeout takeout = next(queue, Takeout.class);
		ListView menu = (ListView) takeout.findViewById(R.id.dishesListView);
		assertTrue(idle(() -> rowCount(menu) > 0));
		// Opening the cart with nothing added is refused with a notice, and no activity starts.
		takeout.findViewById(R.id.orderListCount).performClick();
		assertTrue(dialog(takeout, "NOT_NEGATIVE_ALTER_DIALOG").isAdded());
		assertEquals(null, shadowOf(takeout).getNextStartedActivity());
		View dish = row(menu, "蝦餃");
		// Two taps add two of the dish, the quantity asserted on the server below.
		dish.findViewById(R.id.item_add_btn).performClick();
		dish.findViewById(R.id.item_add_btn).performClick();
		takeout.findViewById(R.id.orderListCount).performClick();
		OrderCart cart = next(takeout, OrderCart.class);
		// The remark is typed only after loading is gone; submitting stores it with the cart and
		// switches the row to the edit-dishes label.
		assertTrue(idle(() -> cart.findViewById(R.id.loading).getVisibility() == View.GONE));
		((EditText) cart.findViewById(R.id.remark_input)).setText("少辣");
		cart.findViewById(R.id.submit_order).performClick();
		assertTrue(idle(() -> texts(row(list, "海港茶餐廳")).contains("修改菜式")));
		// The assertions take the first of queueTickets as the ticket that was ordered for.
		ServerState.QueueTicket ticket = server.state().queueTickets.get(0);
		assertEquals("少辣", ticket.orderCartInfo.get("remark").getAsString());
		assertEquals("蝦餃", ticket.orderCart.get(0).get("dishesName").getAsString());
		assertEquals(2, ticket.orderCart.get(0).get("quantity").getAsInt());
	}

	@Test
	public void anExpiredLoginAsksToLogInAgain() throws Exception {
		login();
		QueueList queue = open(new Intent(RuntimeEnvironment.getApplication(), QueueList.class));
		QueueListFragment fragment = (QueueListFragment) queue.getSupportFragmentManager().findFragmentByTag("QueueListFragment");
		assertTrue(idle(() -> rowCount(fragment.getListView()) > 0));
		// With no tokens held, the reload that follows shows the dialog tagged
		// ORDER_BINDING_ALTER_DIALOG.
		server.state().tokens.clear();
		fragment.reloadQueue();
		assertTrue(idle(() -> fragment.getChildFragmentManager().findFragmentByTag("ORDER_BINDING_ALTER_DIALOG") != null));
		idleFor(100);
		((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ORDER_BINDING_ALTER_DIALOG")).getView()
				.findViewById(R.id.dialog_ok_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(queue).getNextStartedActivity().getComponent().getClassName());
	}

	/** The row of the ticket at this shop. */
	private static View row(ListView list, String shopName) {
		// Binds each row and returns the first whose texts contain shopName, throwing
		// AssertionError when none does.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).toString().contains(shopName)) {
				return row;
			}
		}
		throw new AssertionError("no ticket at " + shopName);
	}
}
