/*
 * Books a table for shop 102 through the restaurant detail's pre-order form. openForm and fill
 * bring the form to a filled state by tapping through its pickers as a user would, and the tests
 * then submit it. The first test starts without login and goes through the login screen to the
 * confirm screen and the server's capacity check. The second runs as a member with no bound phone,
 * goes through the phone-binding screen and returns to the saved booking. The tests change the
 * server state to steer its answers and read it to check what was stored.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.setting.UpdateTel;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.SystemAlertToast;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Booking a table from the restaurant detail's pre-order: the form, the pickers, login,
 * the server's check and the saved booking in the booking history.
 */
public class WantOrderTest extends AppTest {

	/** The restaurant detail's pre-order button opens the form of shop 102, loaded. */
	private WantOrder openForm() throws Exception {
		RestaurantDetail detail = openShopFromAdvert();
		detail.findViewById(R.id.instant_preorder_button).performClick();
		WantOrder form = next(detail, WantOrder.class);
		// orderFormData is set once the form's data has arrived, which is what the poll waits for.
		assertTrue(idle(() -> form.orderFormData != null));
		return form;
	}

	/** People 4, tomorrow (one step on from today on the date wheels) and its first time, 12:00, as the user picks them. */
	private void fill(WantOrder form) throws Exception {
		form.findViewById(R.id.people_number_layout).performClick();
		DialogFragment people = dialog(form, "ORDER_PEOPLE_ALTER_DIALOG");
		// Short idles let each dialog's view be laid out before it is searched.
		idleFor(100);
		// The people field is found by type in the dialog's view tree.
		find(people.getView(), EditText.class).setText("4");
		people.getView().findViewById(2131362346).performClick();

		form.findViewById(R.id.preorder_date_layout).performClick();
		DialogFragment date = dialog(form, "ShowPickDialog");
		// The date dialog gets a longer idle than the others before its wheels are used.
		idleFor(300);
		LocalDate today = LocalDate.now();
		LocalDate tomorrow = today.plusDays(1);
		// Picks the wheel whose value changes between today and tomorrow: a new year moves the
		// year wheel, a new month the month wheel, otherwise the day wheel. On 31 December that is
		// the year wheel, on 31 January the month wheel, on 5 January the day wheel.
		int wheel = tomorrow.getYear() != today.getYear() ? R.id.year : tomorrow.getMonthValue() != today.getMonthValue() ? R.id.month : R.id.day;
		((ViewGroup) date.getView().findViewById(wheel)).getChildAt(2).performClick();
		date.getView().findViewById(R.id.confirm).performClick();
		// form.date holds the chosen date in ISO form, so it is compared with tomorrow's toString.
		assertEquals(tomorrow.toString(), form.date);
		// Choosing a date makes the form ask the server for that day's times; the time picker is
		// opened only once that call has been seen.
		assertTrue(idle(() -> server.lastCall("orderSwitchTime") != null));
		idleFor(300);

		form.findViewById(R.id.preorder_time_layout).performClick();
		DialogFragment time = dialog(form, "ShowShopTypeDialog");
		idleFor(100);
		// Confirming the time dialog without moving it takes its first entry, which the test
		// expects to be 12:00.
		time.getView().findViewById(R.id.btn_confirm).performClick();
		assertEquals("12:00", form.time);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		// The view itself is tested before its children, so a matching root is returned at once;
		// the search is depth-first and returns null when nothing matches.
		if (type.isInstance(view)) {
			return (T) view;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String toast() {
		// Reads the latest dialog's message; callers first check that the latest dialog is a
		// SystemAlertToast, since another dialog may have no such text view.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast_message_text)).getText().toString();
	}

	@Test
	public void aBookingIsSavedAfterLoginAndListed() throws Exception {
		WantOrder form = openForm();
		assertTrue(idle(() -> screenText(form).contains("訂座保留15分鐘")));

		// the form's own check: the number of people first
		form.findViewById(R.id.order_submit).performClick();
		// Submitting an empty form is refused by the form itself, which asks for the number of
		// people before anything else.
		CheckAlterDialog noPeople = dialog(form, "NOT_NEGATIVE_ALTER_DIALOG");
		idleFor(100);
		assertTrue(texts(noPeople.getView()).contains(LanguageManager.getText("inputPeopleNumber")));
		noPeople.dismiss();

		fill(form);
		form.findViewById(R.id.order_submit).performClick();
		// Without login, the filled form starts the login screen, and its OK result is handed back
		// by hand.
		Intent loginIntent = shadowOf(form).getNextStartedActivity();
		LoginActivity login = login(loginIntent, ACCOUNT, PASSWORD);
		assertTrue(idle(() -> shadowOf(login).getResultCode() == Activity.RESULT_OK));
		shadowOf(form).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		// The confirm screen shows the chosen time before submitting.
		ProcessMenu confirm = next(form, ProcessMenu.class);
		assertTrue(screenText(confirm).contains("12:00"));

		// the server refuses a full time with its message
		ServerState.Shop shop = server.state().shop("102");
		// With bookingsPerTime at 0 every time is full, so the submit is refused with a toast and
		// no booking is stored.
		shop.bookingsPerTime = 0;
		confirm.findViewById(R.id.order_submit_btn).performClick();
		assertTrue(idle(() -> ShadowDialog.getLatestDialog() instanceof SystemAlertToast && toast().contains("已滿")));
		assertTrue(server.state().bookings.isEmpty());

		// Raising the limit to 5 lets the same submit be saved.
		shop.bookingsPerTime = 5;
		confirm.findViewById(R.id.order_submit_btn).performClick();
		CheckAlterDialog saved = dialog(confirm, "PROCESS_MENU_SUCCESS_ALTER_DIALOG");
		ServerState.Booking booking = server.state().bookings.get(0);
		// The stored meal time is tomorrow's ISO date, a space and the chosen time.
		assertEquals(LocalDate.now().plusDays(1) + " 12:00", booking.orderMealTime);
		assertEquals("4", booking.orderPeopleNum);
		idleFor(100);
		// Confirming the success dialog opens the booking history, which lists the shop and the
		// booking's status text from the server.
		saved.getView().findViewById(2131362346).performClick();
		OrderMenuHistory history = next(confirm, OrderMenuHistory.class);
		assertTrue(idle(() -> screenText(history).contains("銅鑼灣粥麵館")));
		assertTrue(screenText(history).contains(booking.orderStatusString));
	}

	@Test
	public void aMemberWithoutABoundPhoneBindsOneAndTheBookingGoesOn() throws Exception {
		// A new member is added without a mobile, so booking as that member leads to the binding
		// path.
		ServerState.User amy = new ServerState.User("1002", "amy", "654321", "李小美");
		server.state().users.add(amy);
		// Logging in before the form means the submit goes straight to the confirm screen.
		login(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class), "amy", "654321");
		WantOrder form = openForm();
		fill(form);
		form.findViewById(R.id.order_submit).performClick();
		ProcessMenu confirm = next(form, ProcessMenu.class);
		confirm.findViewById(R.id.order_submit_btn).performClick();
		// The server refuses the booking for a member without a bound phone: the binding dialog
		// shows and nothing is stored.
		CheckAlterDialog bind = dialog(confirm, "BINDING_BASE_ALTER_DIALOG");
		idleFor(100);
		assertTrue(texts(bind.getView()).contains("請先綁定手機號碼"));
		assertTrue(server.state().bookings.isEmpty());
		// Confirming the dialog starts the phone-binding screen.
		bind.getView().findViewById(2131362346).performClick();
		Intent bindIntent = shadowOf(confirm).getNextStartedActivity();
		UpdateTel updateTel = open(bindIntent);

		// the member reads the picture code and the SMS (the host's inbox) and binds the phone
		ImageView captchaView = (ImageView) updateTel.findViewById(R.id.captcha_image);
		Drawable empty = captchaView.getDrawable();
		// The captcha image counts as loaded once its drawable is no longer the one set at start.
		assertTrue(idle(() -> captchaView.getDrawable() != empty));
		((EditText) updateTel.findViewById(R.id.mobile_input)).setText("61234567");
		((EditText) updateTel.findViewById(R.id.captcha_input)).setText(server.state().captchas.values().iterator().next());
		// The SMS request needs the mobile and the captcha read from the server's store; the
		// server then keeps the SMS code under the mobile number.
		updateTel.findViewById(R.id.get_sms_button).performClick();
		assertEquals("驗證碼已發送至 +852 61234567", alert(updateTel));
		((EditText) updateTel.findViewById(R.id.sms_code_input)).setText(server.state().smsCodes.get("61234567"));
		updateTel.findViewById(R.id.ok_button).performClick();
		// Binding sets the member's mobile, and dataVerify to 1, on the server; only then does the
		// screen show its success dialog.
		assertTrue(idle(() -> "61234567".equals(amy.mobile) && amy.dataVerify == 1));
		assertTrue(idle(() -> updateTel.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG") != null));
		idleFor(100);
		updateTel.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG").getView().findViewById(2131362346).performClick();
		// Confirming the success dialog finishes the binding screen with its result.
		assertTrue(updateTel.isFinishing());

		// the booking goes on after the binding
		shadowOf(confirm).receiveResult(bindIntent, shadowOf(updateTel).getResultCode(), shadowOf(updateTel).getResultIntent());
		// Handing that result back lets the confirm screen carry on, and the booking is saved with
		// the newly bound phone as the guest phone.
		dialog(confirm, "PROCESS_MENU_SUCCESS_ALTER_DIALOG");
		assertEquals("61234567", server.state().bookings.get(0).orderGuestPhone);
	}
}
