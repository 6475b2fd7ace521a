/*
 * Exercises the login screen against the stub server: logging in from a gated menu item,
 * registering with an SMS code and then completing the profile, resetting a forgotten password
 * through a captcha, and cancelled social sign-ins. Every case checks the server state as well as
 * the screen, so it proves what was sent or stored, and what was not. Results between activities
 * are handed back with receiveResult, because Robolectric does not deliver them on its own.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.member.ForgotPasswordActivity;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.social.TwitterLogin;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Log in from a login-gated menu item, register and complete the profile, forgot password, social sign-in. */
public class LoginTest extends AppTest {

	@Test
	public void logsInFromTheMemberMenuAndGoesOn() throws Exception {
		ActivityMain home = launch();
		// Menu item 3000 needs a login, so tapping it starts LoginActivity.
		Intent loginIntent = tapMenu(home, 3000);
		LoginActivity login = open(loginIntent);
		EditText account = (EditText) login.findViewById(R.id.accountInput);
		EditText password = (EditText) login.findViewById(R.id.passwordInput);

		login.findViewById(R.id.loginIn).performClick();
		assertEquals(LanguageManager.getText("detailViewControlerWriteSomething"), String.valueOf(account.getError()));
		assertEquals(LanguageManager.getText("detailViewControlerWriteSomething"), String.valueOf(password.getError()));
		// With both fields empty, each input shows an error and no login request reaches the
		// server.
		assertNull(server.lastCall("login"));

		account.setText(ACCOUNT);
		password.setText("wrong1");
		login.findViewById(R.id.loginIn).performClick();
		// A wrong password gives the server's error alert and leaves the user logged out.
		assertEquals("帳號或密碼錯誤", alert(login));
		assertFalse(UserPrefs.isLoggedIn());

		password.setText(PASSWORD);
		login.findViewById(R.id.loginIn).performClick();
		assertTrue(idle(UserPrefs::isLoggedIn));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Once logged in, the login screen's result is OK and the home screen greets the member by
		// display name.
		assertEquals("Hi " + UserPrefs.getDisplayName() + "!", ((TextView) home.findViewById(R.id.tvWelcome)).getText().toString());

		// Feeding the login result back to home lets it go on to Member, the screen of the gated
		// item.
		shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertTrue(idle(() -> shadowOf(home).peekNextStartedActivity() != null));
		assertEquals(Member.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registersWithAnSmsCodeAndCompletesTheProfile() throws Exception {
		launch();
		LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		EditText phone = (EditText) login.findViewById(R.id.phoneInput);
		EditText newPassword = (EditText) login.findViewById(R.id.newPasswordInput);
		EditText sms = (EditText) login.findViewById(R.id.smsInput);
		((EditText) login.findViewById(R.id.userNameInput)).setText("李小明");
		assertEquals("+852", ((TextView) login.findViewById(R.id.areaCode)).getText().toString());

		phone.setText("6123456");
		newPassword.setText("abc12");
		login.findViewById(R.id.sms).performClick();
		// A 7-digit phone and a 5-character password are both rejected before any SMS request; 8
		// digits and 6 characters pass below.
		assertEquals(LanguageManager.getText("settingEightPhoneNumKey"), String.valueOf(phone.getError()));
		assertEquals(LanguageManager.getText("settingUserLoginViewControllerSixToSixteenCharactersKey"), String.valueOf(newPassword.getError()));
		assertNull(server.lastCall("getsmsverifycode"));

		phone.setText("61234567");
		newPassword.setText("abc123");
		login.findViewById(R.id.sms).performClick();
		assertEquals("驗證碼已發送至 +852 61234567", alert(login));
		assertEquals("register", server.lastCall("getsmsverifycode").param("type"));
		String code = server.state().smsCodes.get("61234567");
		// The SMS button is disabled after a code is sent.
		assertFalse(login.smsButton.isEnabled());

		sms.setText(code);
		login.findViewById(R.id.registered).performClick();
		// A correct code is not enough: registering without a job selected is refused.
		assertEquals(LanguageManager.getText("jobMustSelect"), alert(login));
		login.findViewById(R.id.job).performClick();
		pick(login, 2);
		// Picking index 2 shows 專業人士, and the server later stores it as job "3".
		assertEquals("專業人士", login.jobButton.getText().toString());

		sms.setText("1");
		login.findViewById(R.id.registered).performClick();
		// A wrong code is refused by the server with its own message.
		assertEquals("短信驗證碼錯誤", alert(login));
		sms.setText(code);
		login.findViewById(R.id.registered).performClick();
		assertTrue(idle(UserPrefs::isLoggedIn));

		// Peeking keeps the intent for opening the profile screen, and the following get consumes
		// it to check the request code.
		Intent perfectIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
		assertEquals(151, shadowOf(login).getNextStartedActivityForResult().requestCode);
		PerfectInformation perfect = open(perfectIntent);
		perfect.findViewById(R.id.first_item).performClick();
		pick(perfect, 1);
		perfect.findViewById(R.id.submit_btn).performClick();
		assertTrue(idle(perfect::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(perfect).getResultCode());

		ServerState.User user = server.state().user("61234567");
		assertEquals("李小明", user.userName);
		assertEquals("abc123", user.password);
		assertEquals("3", user.job);
		// Picking index 1 on the profile screen is stored as sex 2.
		assertEquals(2, user.sex);

		shadowOf(login).receiveResult(perfectIntent, Activity.RESULT_OK, null);
		assertTrue(idle(login::isFinishing));
		// After the profile is done, login finishes with the registered phone in the returned
		// GuestInfo.
		OrderMenuItems.GuestInfo guest = (OrderMenuItems.GuestInfo) shadowOf(login).getResultIntent().getSerializableExtra("GuestInfo");
		assertEquals("61234567", guest.guestPhone);
	}

	@Test
	public void resetsAForgottenPasswordWithTheCaptcha() throws Exception {
		LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.forgetPsw).performClick();
		ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
		ImageView captchaView = (ImageView) forgot.findViewById(R.id.captcha_view);
		Drawable stub = captchaView.getDrawable();
		// The captcha view starts with a placeholder drawable, so the test waits until the loaded
		// captcha replaces it.
		assertTrue(idle(() -> captchaView.getDrawable() != stub));
		// Only one captcha is issued in this test, so the first value is the one on screen.
		String captcha = server.state().captchas.values().iterator().next();

		((EditText) forgot.findViewById(R.id.phone_input)).setText("91234567");
		((EditText) forgot.findViewById(R.id.verfiny_code_input)).setText("x");
		forgot.findViewById(R.id.btn_forgot_password).performClick();
		assertEquals("驗證碼錯誤", alert(forgot));
		// A wrong captcha leaves the stored password unchanged.
		assertEquals(PASSWORD, server.state().user(ACCOUNT).password);

		((EditText) forgot.findViewById(R.id.verfiny_code_input)).setText(captcha);
		forgot.findViewById(R.id.btn_forgot_password).performClick();
		CheckAlterDialog sent = dialog(forgot, "NOT_NEGATIVE_ALTER_DIALOG");
		assertEquals("新密碼已發送，請查收", sent.getArguments().getString("message"));
		sent.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(forgot.isFinishing());

		// The new password is taken from the SMS text after its prefix, and logging in with it
		// proves the reset worked.
		String newPassword = server.state().sms.get("91234567").replace("新密碼 ", "");
		login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), ACCOUNT, newPassword);
	}

	@Test
	public void socialSignInsThatTheUserCancelsLeaveTheScreenAsItIs() throws Exception {
		LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// These four buttons are only tapped; no outcome is checked for them apart from the final
		// state below.
		for (int button : new int[] {R.id.weibo, R.id.qq, R.id.google, R.id.twitter}) {
			login.findViewById(button).performClick();
		}
		login.findViewById(R.id.facebook).performClick();
		ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", facebook.intent.getComponent().getClassName());
		// Cancelling the Facebook login shows a "session closed" toast.
		shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
		assertTrue(idle(() -> "session closed".equals(ShadowToast.getTextOfLatestToast())));

		LoginActivity callback = open(new Intent(Intent.ACTION_VIEW, Uri.parse(TwitterLogin.callbackUrl + "?denied=t1"),
				RuntimeEnvironment.getApplication(), LoginActivity.class));
		// The callback URL with a denied parameter opens the login screen and sets sourceType to
		// 3.
		assertTrue(idle(() -> callback.sourceType == 3));
		// Gives any late login request time to be sent before the server is checked.
		idleFor(300);
		assertNull(server.lastCall("login"));
		assertFalse(login.isFinishing() || callback.isFinishing() || UserPrefs.isLoggedIn());
	}
}
