/*
 * Drives the phone-binding screen UpdateTel against the test server's state from two entry points.
 * In the first, a member logs in from menu item 2003 and is shown the must-bind prompt. After
 * binding, the results are handed back by hand from UpdateTel to LoginActivity and from there to
 * home, which then starts QueueList. In the second, UpdateTel is opened straight from the takeout
 * cart with a shop and coupon, and its result carries the claimed coupon. Captcha and SMS codes
 * are read out of the server state, so each must be requested before it can be typed.
 */
package com.sytavel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.QueueList;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A member without a bound phone logs in from a gated menu item, binds the phone with captcha and SMS code, and goes on. */
public class BindPhoneTest extends AppTest {

	@Test
	public void bindsThePhoneThatTheLoginAsksForAndGoesOn() throws Exception {
		// Adds the account the login uses; the bind prompt that follows is what this test expects
		// of it.
		server.state().users.add(new ServerState.User("1002", "amy", "amy123", "Amy"));
		ActivityMain home = launch();
		// Menu item 2003 needs a login, so tapping it yields the LoginActivity intent rather than
		// opening the item.
		Intent loginIntent = tapMenu(home, 2003);
		LoginActivity login = open(loginIntent);
		((EditText) login.findViewById(R.id.accountInput)).setText("amy");
		((EditText) login.findViewById(R.id.passwordInput)).setText("amy123");
		login.findViewById(R.id.loginIn).performClick();
		// A successful login for this account shows the bind prompt, and OK on it starts
		// UpdateTel.
		CheckAlterDialog prompt = dialog(login, "BINDING_PHONE_ALTER_DIALOG");
		assertEquals(LanguageManager.getText("mustBindingPhone"), prompt.getArguments().getString("message"));
		prompt.getView().findViewById(R.id.dialog_ok_btn).performClick();
		Intent bindIntent = shadowOf(login).getNextStartedActivity();
		UpdateTel bind = open(bindIntent);

		ImageView captchaView = (ImageView) bind.findViewById(R.id.captcha_image);
		// The captcha arrives asynchronously, so the test waits until the image view's drawable is
		// replaced.
		Drawable empty = captchaView.getDrawable();
		assertTrue(idle(() -> captchaView.getDrawable() != empty));
		// The first captcha in the server's map, the one just issued for this screen.
		String captcha = server.state().captchas.values().iterator().next();
		EditText captchaInput = (EditText) bind.findViewById(R.id.captcha_input);
		bind.mobileInput.setText("62345678");
		// A wrong captcha is refused with an alert, and no SMS code is stored for the number.
		captchaInput.setText("x");
		bind.findViewById(R.id.get_sms_button).performClick();
		assertEquals("圖片驗證碼錯誤", alert(bind));
		assertNull(server.state().smsCodes.get("62345678"));
		captchaInput.setText(captcha);
		bind.findViewById(R.id.get_sms_button).performClick();
		// The right captcha sends the code and disables the send button.
		assertEquals("驗證碼已發送至 +852 62345678", alert(bind));
		assertFalse(bind.sendCodeButton.isEnabled());

		// A wrong SMS code is refused; the stored one then completes binding.
		bind.smsCodeInput.setText("1");
		bind.findViewById(R.id.ok_button).performClick();
		assertEquals("短信驗證碼錯誤", alert(bind));
		bind.smsCodeInput.setText(server.state().smsCodes.get("62345678"));
		bind.findViewById(R.id.ok_button).performClick();
		CheckAlterDialog bound = dialog(bind, "NOT_NEGATIVE_ALTER_DIALOG");
		assertEquals("手機綁定成功", bound.getArguments().getString("message"));
		bound.getView().findViewById(R.id.dialog_ok_btn).performClick();
		// OK on the success dialog finishes UpdateTel, with the phone recorded on the server and
		// in UserPrefs.
		assertTrue(bind.isFinishing());
		assertEquals("62345678", server.state().user("amy").mobile);
		assertTrue(UserPrefs.isPhoneBound());

		// Results are not delivered between activities here, so each one is passed on by hand:
		// UpdateTel's to the login, then the login's to home.
		shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		assertTrue(idle(login::isFinishing));
		shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertTrue(idle(() -> shadowOf(home).peekNextStartedActivity() != null));
		// Home then goes on to the gated item, which opens QueueList.
		assertEquals(QueueList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindingFromTheTakeoutCartClaimsItsCoupon() throws Exception {
		server.state().users.add(new ServerState.User("1002", "amy", "amy123", "Amy"));
		// A coupon code worth 50 that binding from the cart claims.
		server.state().couponCodes.put("TK50", 50.0);
		login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "amy", "amy123");
		// Opened straight from the cart; the shop id and coupon number ride in the extras.
		UpdateTel bind = open(new Intent(RuntimeEnvironment.getApplication(), UpdateTel.class)
				.putExtra("FromWhereType", FromWhereType.FROM_ORDER_CART).putExtra("shopId", "101").putExtra("couponNumber", "TK50"));
		ImageView captchaView = (ImageView) bind.findViewById(R.id.captcha_image);
		Drawable empty = captchaView.getDrawable();
		assertTrue(idle(() -> captchaView.getDrawable() != empty));
		bind.mobileInput.setText("62345678");
		((EditText) bind.findViewById(R.id.captcha_input)).setText(server.state().captchas.values().iterator().next());
		bind.findViewById(R.id.get_sms_button).performClick();
		// The notice shown after sending the code is read but not checked.
		alert(bind);
		bind.smsCodeInput.setText(server.state().smsCodes.get("62345678"));
		bind.findViewById(R.id.ok_button).performClick();
		CheckAlterDialog bound = dialog(bind, "NOT_NEGATIVE_ALTER_DIALOG");
		bound.getView().findViewById(R.id.dialog_ok_btn).performClick();

		// The coupon comes back in UpdateTel's result intent as a serialised CouponInfo.
		OrderMenuItems.CouponInfo coupon = (OrderMenuItems.CouponInfo) shadowOf(bind).getResultIntent().getSerializableExtra("CouponInfo");
		assertEquals("TK50", coupon.couponNumber);
		assertEquals(50.0, coupon.price, 0);
		assertTrue(coupon.isUsesuccessful());
		assertEquals("優惠券 TK50 已發送至 62345678", coupon.couponMessage);
		// The server records the claim against shop 101, taken from the extras.
		assertEquals("101", server.state().user("amy").claimedCoupons.get(0).shopid);
	}
}
