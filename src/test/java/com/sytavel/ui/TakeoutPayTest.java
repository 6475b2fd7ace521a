/*
 * Pays a stored takeout order with Alipay as the first pay type, in two ways. With the Alipay
 * package installed, the form takes the app path. The test then runs PaymentThread itself, first
 * unpaid and then with the test-paid flag set, to reach the success dialog. Without the package,
 * the form starts the pay page for a result. The test makes the page's WebView reach the return
 * URL, the page finishes with RESULT_OK, and the form turns that into the success dialog.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A takeout order paid with the pay type that is the stored Alipay id, through the Alipay
 * app when it is installed, else through the pay page.
 */
public class TakeoutPayTest extends AppTest {

	@Before
	public void payWithAlipay() {
		ServerState state = server.state();
		// Moves the pay type at index 1 to the front, e.g. [A, B, C] becomes [B, A, C], so the
		// form's default pay type is Alipay.
		state.payTypes.add(0, state.payTypes.remove(1));
	}

	@After
	public void unpaid() {
		// Clears the test-paid flag after each test, so the next test starts unpaid.
		AliPay.setTestPaid(false);
	}

	@Test
	public void withTheAlipayAppTheStandInAnswersUnpaidUnlessTheTestPays() throws Exception {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// Registering the Alipay package makes the package manager report the app as installed,
		// which selects the app path.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		login();
		ProcessOrder form = TakeoutOrderTest.openOrderForm(launch(), "蝦餃", 2);
		form.findViewById(R.id.preference_btn).performClick();
		assertTrue(idle(() -> !server.state().takeoutOrders.isEmpty()));
		// Gives the app path time to run after the order is stored, before the checks that it
		// started nothing.
		idleFor(500);
		// the order string is signed with the first commit's placeholder key, which no key
		// reader takes: the app stops there, with no pay page and no success
		assertNull(shadowOf(form).getNextStartedActivity());
		assertNull(form.getSupportFragmentManager().findFragmentByTag("ORDER_SUCCESS_TAG"));

		// from the signed order on, as the app runs it: the stand-in answers unpaid
		new PaymentThread(form, "out_trade_no=\"" + server.state().takeoutOrders.get(0).orderNumber + "\"").start();
		// PaymentThread is started with an order string naming the stored order; while unpaid, its
		// failure shows in this dialog's message.
		TextView failure = dialogMessage(form, "NOT_NEGATIVE_ALTER_DIALOG");
		assertEquals("Payment cancelled", failure.getText().toString());
		// With the flag set, the same path ends in the success dialog instead.
		AliPay.setTestPaid(true);
		new PaymentThread(form, "out_trade_no=\"1\"").start();
		confirm(form, "ORDER_SUCCESS_TAG");
		assertEquals(MyOrderMenu.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutTheAppThePayPageReturnsToTheSuccessDialog() throws Exception {
		login();
		ProcessOrder form = TakeoutOrderTest.openOrderForm(launch(), "蝦餃", 2);
		form.findViewById(R.id.preference_btn).performClick();
		// The pay page is started for a result only after the order is stored, hence the wait.
		assertTrue(idle(() -> shadowOf(form).peekNextStartedActivity() != null));
		Intent payIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		String orderNumber = server.state().takeoutOrders.get(0).orderNumber;
		// The page address ends with the stored order's number, tying the page to that order.
		assertTrue(payIntent.getStringExtra("payWebPath").endsWith(orderNumber));
		PaymentActivity pay = open(payIntent);
		WebView web = pay.findViewById(R.id.wv_order_pay_url_web_view);
		assertEquals(payIntent.getStringExtra("payWebPath"), shadowOf(web).getLastLoadedUrl());
		// the page moves on to the return URL when paid
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, payIntent.getStringExtra("callbackUrl") + "?out_trade_no=" + orderNumber);
		// Reaching the callback URL with the order number shows a dialog; confirming it sets
		// RESULT_OK and finishes the page.
		confirm(pay, "NOT_NEGATIVE_ALTER_DIALOG");
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());

		// The form reads the result code; null data is enough to reach the success dialog.
		shadowOf(form).receiveResult(payIntent, Activity.RESULT_OK, null);
		confirm(form, "ORDER_SUCCESS_TAG");
		assertEquals(MyOrderMenu.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	private static TextView dialogMessage(ProcessOrder form, String tag) throws Exception {
		return dialog(form, tag).getView().findViewById(R.id.dialog_message_text);
	}
}
