/*
 * Drives the takeout flow against the stub server: the Takeout dish list, OrderCart, the coupon
 * and offer screens, ProcessOrder, and the order stored in server.state().takeoutOrders. Most
 * tests enter through openTakeoutFromAdvert, which taps the first page of the home advert pager
 * and waits until a dish row can be built. dishRow rebuilds rows from the adapter on each call, so
 * it reflects the current counts. openOrderForm chains these steps up to the order form, and
 * oneSetMeal adds the set meal and returns its choice fragment. box searches a view tree for a
 * check box by its label.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.ordercart.UseCouponDialog;
import com.sytavel.ui.takeout.OrderMenuList;
import com.sytavel.util.LanguageManager;

import org.junit.Test;

/**
 * From the home advert of kind 4, or the takeout list, to the shop's menu, the cart, the
 * order form and the stored order.
 */
public class TakeoutOrderTest extends AppTest {

	@Test
	public void ordersDishesFromTheAdvertAndStoresTheOrder() throws Exception {
		login();
		Takeout takeout = openTakeoutFromAdvert(launch());

		// favourite a dish: the server keeps it
		View shrimp = dishRow(takeout, "蝦餃");
		// The overlay icon favourites the dish, and the stub stores it in favouriteDishes under
		// key 1001; getOrDefault keeps the poll from failing while the map has no entry yet.
		shrimp.findViewById(R.id.item_overlay_icon).performClick();
		assertTrue(idle(() -> server.state().favouriteDishes.getOrDefault("1001", new java.util.ArrayList<String>()).contains("10111")));

		for (int i = 0; i < 3; i++) {
			// dishRow is fetched anew on each pass, so every tap goes to a row built from the
			// current data.
			dishRow(takeout, "蝦餃").findViewById(R.id.item_add_btn).performClick();
		}
		// The cart badge counts items, so three taps read 3.
		assertEquals("3", ((TextView) takeout.findViewById(R.id.orderListCount)).getText().toString());
		takeout.findViewById(R.id.orderListCount).performClick();
		OrderCart cart = next(takeout, OrderCart.class);
		// The cart's adapter is checked for before the coupon is touched, since the cart fills it
		// only once its data has arrived.
		assertTrue(idle(() -> ((ListView) cart.findViewById(R.id.order_cart)).getAdapter() != null));

		// a wrong coupon code is refused, the right one is taken off the total
		cart.findViewById(R.id.use_coupon).performClick();
		UseCouponDialog coupon = dialog(cart, "USECOUPON_DIALOG");
		((EditText) coupon.getView().findViewById(R.id.input_coupon_number)).setText("NOPE");
		// An unknown code shows the invalid message in the dialog; HK10 then lowers the shown
		// total to one containing 89, the same total that is stored with the order.
		coupon.getView().findViewById(R.id.btn_apply).performClick();
		TextView message = coupon.getView().findViewById(R.id.tv_message);
		assertTrue(idle(() -> "優惠碼無效".equals(message.getText().toString())));
		((EditText) coupon.getView().findViewById(R.id.input_coupon_number)).setText("HK10");
		coupon.getView().findViewById(R.id.btn_apply).performClick();
		TextView total = cart.findViewById(R.id.total_price);
		assertTrue(idle(() -> total.getText().toString().contains("89")));

		// the shop's offers, checked against the dishes
		cart.findViewById(R.id.order_favorable).performClick();
		OrderCouponDetail offers = next(cart, OrderCouponDetail.class);
		TextView offerSummary = offers.findViewById(R.id.tv_price);
		// The offers screen's summary text is matched exactly, including the HK$16.0 still to be
		// ordered.
		assertTrue(idle(() -> offerSummary.getText().toString().contains("再點 HK$16.0 可獲得：滿$100送凍檸茶")));

		cart.findViewById(R.id.submit_order).performClick();
		ProcessOrder form = next(cart, ProcessOrder.class);
		form.findViewById(R.id.preference_btn).performClick();
		// The preference button on ProcessOrder sends the order; the first stored order must carry
		// shop 101, quantity 3 for the dish, the total of 89 and the member's address.
		assertTrue(idle(() -> !server.state().takeoutOrders.isEmpty()));
		ServerState.TakeoutOrder order = server.state().takeoutOrders.get(0);
		assertEquals("101", order.shopId);
		assertEquals(3, order.dishes.get(0).getAsJsonObject().get("quantity").getAsInt());
		assertEquals(89, order.total, 0.001);
		assertEquals("香港中環皇后大道中1號", order.address);

		// confirm accepts the success dialog found by its tag, which leads on to MyOrderMenu.
		confirm(form, "ORDER_SUCCESS_TAG");
		Intent myOrders = shadowOf(form).getNextStartedActivity();
		assertEquals(MyOrderMenu.class.getName(), myOrders.getComponent().getClassName());
	}

	@Test
	public void picksUpWithARemarkAndLogsInOnTheWay() throws Exception {
		// the takeout list: a shop without promotions opens its menu from the promotion check
		ShopsScan takeoutList = BrowseRestaurantsTest.afterGuide(launch(), 2001);
		android.support.v4.app.Fragment shops = BrowseRestaurantsTest.tab(takeoutList, "area");
		assertTrue(idle(() -> BrowseRestaurantsTest.shops(shops).contains("海港茶餐廳")));
		// afterGuide, tab and tap come from BrowseRestaurantsTest; the first shop in the area tab
		// is tapped.
		BrowseRestaurantsTest.tap(shops, 0);
		assertTrue(idle(() -> shadowOf(takeoutList).peekNextStartedActivity() != null));
		Takeout takeout = next(takeoutList, Takeout.class);
		assertTrue("menu did not load", idle(() -> dishRow(takeout, "蝦餃") != null));
		// the grid shows the dishes' pictures; a picture opens large
		takeout.findViewById(R.id.grid1).performClick();
		OrderMenuList menu = (OrderMenuList) takeout.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
		ListView list = takeout.findViewById(R.id.dishesListView);
		View gridRow = null;
		for (int i = 0; gridRow == null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			gridRow = row.findViewById(R.id.grid_photo) != null && texts(row).contains("蝦餃") ? row : null;
		}
		gridRow.findViewById(R.id.grid_photo).performClick();
		assertTrue(idle(() -> menu.getChildFragmentManager().findFragmentByTag("ImageViewDetailDialog") != null));
		takeout.findViewById(R.id.listMode).performClick();

		// one dish is under the delivery minimum: the ordered list says so
		dishRow(takeout, "蝦餃").findViewById(R.id.item_add_btn).performClick();
		// With one dish under the delivery minimum, the count opens the ordered-list dialog, which
		// is then dismissed.
		takeout.findViewById(R.id.orderListCount).performClick();
		android.support.v4.app.DialogFragment ordered = dialog(takeout, "OrederdListDialog");
		ordered.dismiss();
		// pick-up has no minimum
		takeout.tabWidget.getChildAt(1).performClick();
		confirm(takeout, "QUIT_MENU_ALTER_DIALOG");
		takeout.findViewById(R.id.orderListCount).performClick();
		OrderCart cart = next(takeout, OrderCart.class);
		assertTrue(idle(() -> ((ListView) cart.findViewById(R.id.order_cart)).getAdapter() != null));
		((EditText) cart.findViewById(R.id.remark_input)).setText("少辣");
		((android.widget.CheckBox) cart.findViewById(R.id.invoicing_checkbox)).setChecked(true);

		// ordering asks to log in first
		cart.findViewById(R.id.submit_order).performClick();
		// Without a login, submitting asks for one; the login is started for a result, and that
		// result is forwarded to the cart, which then opens ProcessOrder.
		confirm(cart, "LOGIN_ORDER_CART_TAG");
		Intent loginIntent = shadowOf(cart).getNextStartedActivityForResult().intent;
		LoginActivity login = login(loginIntent, ACCOUNT, PASSWORD);
		assertTrue(idle(() -> shadowOf(login).getResultIntent() != null));
		shadowOf(cart).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		ProcessOrder form = next(cart, ProcessOrder.class);
		form.findViewById(R.id.edit_address_btn).performClick();
		assertEquals(com.sytavel.ui.setting.SettingEditActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// a phone no longer bound is asked for
		ServerState.User member = server.state().user(ACCOUNT);
		// The member record is changed in place, so the next request sees it: with 0, submission
		// stops at the binding dialog and nothing is stored, and with 1 the same button stores the
		// order.
		member.dataVerify = 0;
		form.findViewById(R.id.preference_btn).performClick();
		dialog(form, "BINDING_BASE_ALTER_DIALOG").dismiss();
		assertTrue(server.state().takeoutOrders.isEmpty());
		member.dataVerify = 1;
		form.findViewById(R.id.preference_btn).performClick();
		assertTrue(idle(() -> !server.state().takeoutOrders.isEmpty()));
		ServerState.TakeoutOrder order = server.state().takeoutOrders.get(0);
		// deliveryWay 1 matches the pick-up tab, and the remark and invoice flag set on the cart
		// are carried into the order.
		assertEquals(1, order.deliveryWay);
		assertEquals(26, order.total, 0.001);
		assertEquals("少辣", order.remark);
		assertEquals(1, order.isInvoicing);
	}

	@Test
	public void aPaymentAmountThatIsNoNumberIsAskedForAgain() throws Exception {
		login();
		ProcessOrder form = openOrderForm(launch(), "蝦餃", 2);
		TextView money = form.findViewById(R.id.btn_paymoney);
		String shown = money.getText().toString();
		money.performClick();
		android.support.v4.app.DialogFragment amount = dialog(form, "ORDER_PEOPLE_ALTER_DIALOG");
		idleFor(100);
		EditText field = WantOrderTest.find(amount.getView(), EditText.class);
		// A lone dot is no number: confirming sets the money-null error on the field, and the
		// dialog stays added with the shown amount unchanged.
		field.setText(".");
		amount.getView().findViewById(2131362346).performClick();
		assertEquals(LanguageManager.getText("kTakeAwaySubmitOrderViewControllerMoneyNullErrorKey"), String.valueOf(field.getError()));
		assertTrue(amount.isAdded());
		assertEquals(shown, money.getText().toString());
	}

	@Test
	public void aSetMealIsNotTakenWithoutItsRequiredChoice() throws Exception {
		Takeout takeout = openTakeoutFromAdvert(launch());
		TextView count = takeout.findViewById(R.id.orderListCount);
		String none = count.getText().toString();
		android.support.v4.app.Fragment set = oneSetMeal(takeout);
		// the drink, a required choice, is taken off again
		CheckBox tea = box(set.getView(), "奶茶");
		tea.performClick();
		assertFalse(tea.isChecked());
		set.getView().findViewById(R.id.confirm).performClick();
		assertTrue(idle(() -> set.isAdded() && set.getChildFragmentManager().findFragmentByTag("ORDER_CHECK_ALTER_DIALOG") != null));
		assertTrue(set.isAdded());
		assertEquals(none, count.getText().toString());
	}

	@Test
	public void aSetMealInTheCartFoldsItsChoices() throws Exception {
		Takeout takeout = openTakeoutFromAdvert(launch());
		android.support.v4.app.Fragment set = oneSetMeal(takeout);
		set.getView().findViewById(R.id.confirm).performClick();
		idleFor(300);
		takeout.findViewById(R.id.orderListCount).performClick();
		OrderCart cart = next(takeout, OrderCart.class);
		ListView dishes = cart.findViewById(R.id.order_cart);
		assertTrue(idle(() -> dishes.getAdapter() != null && rowCount(dishes) > 0));
		// The set's choices start visible in its cart row; img_devidly folds them, and rebuilding
		// the row with row(dishes, 0) shows that the fold is kept for the row, not only on one
		// view.
		View row = row(dishes, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_single_popu_linearlayout).getVisibility());
		row.findViewById(R.id.img_devidly).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.order_single_popu_linearlayout).getVisibility());
		// the row drawn again stays folded
		assertEquals(View.GONE, row(dishes, 0).findViewById(R.id.order_single_popu_linearlayout).getVisibility());
	}

	@Test
	public void aCartKeptWhileDeliveryIsPausedIsForPickUp() throws Exception {
		// With takeout.status 0 for shop 101, leaving the menu with a dish and confirming stores
		// one cart, with deliveryWay 1, the pick-up way.
		server.state().shop("101").takeout.status = 0;
		login();
		Takeout takeout = openTakeoutFromAdvert(launch());
		dishRow(takeout, "蝦餃").findViewById(R.id.item_add_btn).performClick();
		takeout.onBackPressed();
		confirm(takeout, "QUIT_MENU_ALTER_DIALOG");
		assertTrue(idle(() -> server.state().carts.size() == 1));
		assertEquals(1, server.state().carts.get(0).deliveryWay);
	}

	/** Adds the set meal: its choices open, and the count goes to one. */
	private static android.support.v4.app.Fragment oneSetMeal(Takeout takeout) throws Exception {
		// Adding the set meal opens OrderingSingleStyle in the menu fragment's child manager; the
		// 100 ms wait lets its view exist before the plus button raises the quantity to one.
		dishRow(takeout, "午市套餐").findViewById(R.id.item_add_btn).performClick();
		OrderMenuList menu = (OrderMenuList) takeout.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
		assertTrue(idle(() -> menu.getChildFragmentManager().findFragmentByTag("OrderingSingleStyle") != null));
		android.support.v4.app.Fragment set = menu.getChildFragmentManager().findFragmentByTag("OrderingSingleStyle");
		idleFor(100);
		set.getView().findViewById(R.id.quantity_plus_btn).performClick();
		return set;
	}

	/** The check box in this view whose text begins so, or null. */
	private static CheckBox box(View view, String text) {
		// Depth-first: the view itself is checked first, then each child in order, so the first
		// match in layout order is returned; startsWith also matches labels with more text after
		// the given one.
		if (view instanceof CheckBox && ((CheckBox) view).getText().toString().startsWith(text)) {
			return (CheckBox) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CheckBox found = box(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** From the home advert: this many of the dish into the cart, and on to the order form. */
	static ProcessOrder openOrderForm(ActivityMain home, String dish, int count) throws Exception {
		// Callers log in first, because without a login the submit shows a login dialog and
		// ProcessOrder does not open.
		Takeout takeout = openTakeoutFromAdvert(home);
		for (int i = 0; i < count; i++) {
			dishRow(takeout, dish).findViewById(R.id.item_add_btn).performClick();
		}
		takeout.findViewById(R.id.orderListCount).performClick();
		OrderCart cart = next(takeout, OrderCart.class);
		assertTrue(idle(() -> ((ListView) cart.findViewById(R.id.order_cart)).getAdapter() != null));
		cart.findViewById(R.id.submit_order).performClick();
		return next(cart, ProcessOrder.class);
	}

	/** Taps the home advert that links the shop's takeout menu and waits for the menu. */
	static Takeout openTakeoutFromAdvert(ActivityMain home) throws Exception {
		ViewPager pager = home.findViewById(R.id.member_viewpager);
		// The image on page 0 of the pager opens the takeout menu; the wait for a 蝦餃 row means the
		// menu data has loaded.
		pager.getChildAt(0).findViewById(R.id.imageview).performClick();
		Takeout takeout = next(home, Takeout.class);
		assertTrue("menu did not load", idle(() -> dishRow(takeout, "蝦餃") != null));
		return takeout;
	}

	/** The menu row of this dish, as the list shows it now, or null. */
	static View dishRow(Takeout takeout, String name) {
		// Returns null, without throwing, while the list or its adapter is missing, so it can be
		// polled inside idle; rows without item_add_btn are skipped.
		ListView list = takeout.findViewById(R.id.dishesListView);
		ListAdapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (row.findViewById(R.id.item_add_btn) != null && texts(row).contains(name)) {
				return row;
			}
		}
		return null;
	}
}
