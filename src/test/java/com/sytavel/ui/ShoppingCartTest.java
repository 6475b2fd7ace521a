/*
 * Builds two carts and checks the side-menu cart list, then saves a change made in the cart
 * screen. One cart is made through the app: two dishes are added at the takeout menu, and leaving
 * it is confirmed. The second cart, at shop 102, is written into the server state under its lock.
 * Removing that cart and refreshing shows the list re-reading the server. The remaining cart is
 * then opened, given one more dish and saved on leaving, and the total quantity on the server is
 * checked.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;

import org.junit.Test;

/**
 * The member's unfinished carts, one per shop, from the side menu; a cart opens in the
 * cart screen, and a changed cart is saved back.
 */
public class ShoppingCartTest extends AppTest {

	@Test
	public void listsTheCartsAndSavesAChangedOne() throws Exception {
		login();
		ActivityMain home = launch();
		// a cart kept from the takeout menu: leaving with dishes asks to keep them
		Takeout takeout = TakeoutOrderTest.openTakeoutFromAdvert(home);
		// Two taps give the dish a quantity of 2.
		for (int i = 0; i < 2; i++) {
			TakeoutOrderTest.dishRow(takeout, "蝦餃").findViewById(R.id.item_add_btn).performClick();
		}
		takeout.onBackPressed();
		confirm(takeout, "QUIT_MENU_ALTER_DIALOG");
		ServerState state = server.state();
		assertTrue(idle(() -> state.carts.size() == 1));
		// Waiting for this dialog makes sure the app has handled the save before the server cart
		// is read.
		dialog(takeout, "ORDER_SUCCESS_TAG"); // the app has the answer (and has told the open screens)
		assertEquals(2, quantity(state.carts.get(0).dishes));
		// and one at another shop
		ServerState.Cart other = new ServerState.Cart();
		other.cartId = "C900";
		other.userID = "1001";
		other.shopId = "102";
		other.addTime = "2026-12-01 12:00:00";
		other.dishes = JsonParser.parseString("[{\"dishesId\":\"10211\",\"dishesName\":\"蝦餃\",\"quantity\":1,"
				+ "\"currentStyle\":\"\",\"remark\":[]}]").getAsJsonArray();
		// The server state is changed only while holding its lock.
		synchronized (state) {
			state.carts.add(other);
		}

		ShoppingCartActivity carts = open(tapMenu(home, 3001));
		ListView list = carts.refreshView.getRefreshableView();
		// The app's own cart is expected in row 0 and the added cart in row 1.
		assertTrue(idle(() -> rowCount(list) == 2));
		assertTrue(texts(row(list, 0)).contains("銅鑼灣粥麵館"));
		assertTrue(texts(row(list, 1)).contains("海港茶餐廳"));
		// pull to refresh after the other cart was finished elsewhere
		synchronized (state) {
			state.carts.remove(other);
		}
		// Calls the refresh handler directly, standing in for a pull.
		carts.onRefresh(carts.refreshView);
		assertTrue(idle(() -> rowCount(list) == 1));

		row(list, 0).performClick();
		OrderCart cart = next(carts, OrderCart.class);
		ListView dishes = cart.findViewById(R.id.order_cart);
		assertTrue(idle(() -> dishes.getAdapter() != null && rowCount(dishes) > 0));
		// one more: leaving asks to save the change, and the server keeps it
		dishRow(dishes).findViewById(R.id.codePlus).performClick();
		cart.onBackPressed();
		confirm(cart, "QUIT_Order_Cart_ALTER_DIALOG");
		// The cart's total quantity becomes 2 + 1 = 3 once the change is saved.
		assertTrue(idle(() -> quantity(state.carts.get(0).dishes) == 3));
	}

	private static View dishRow(ListView list) {
		return row(list, 0);
	}

	/**
	 * Adds up the quantity of every entry: entries of 1 and 2 give 3, and an empty array gives 0.
	 * An entry without a quantity throws.
	 */
	private static int quantity(JsonArray dishes) {
		int quantity = 0;
		for (int i = 0; i < dishes.size(); i++) {
			quantity += dishes.get(i).getAsJsonObject().get("quantity").getAsInt();
		}
		return quantity;
	}
}
