/*
 * Walks from the member centre to MemberRecommend and tries each share channel in turn. It checks
 * the invites the stubbed server recorded, the intents the screens started and the alert texts
 * they showed. A Contacts provider registered under ContactsContract.AUTHORITY gives the contact
 * picker two phone rows. An installed fake WhatsApp package lets that button send ACTION_SEND.
 * WeChat, QQ, Facebook and Twitter end in the app's own alert or a failed session. invite() reads
 * the server's invite list by index, so positions follow the order the sends happen in;
 * alertText() waits for the NOT_NEGATIVE_ALTER_DIALOG view and returns its message.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Recommend the app from the member's profile: SMS to typed and picked contacts and
 * e-mail through smsUrl, WhatsApp by ACTION_SEND, WeChat missing, QQ share and Facebook login
 * cancelled, Twitter out of reach.
 */
public class RecommendTest extends AppTest {

	/** The host's contacts: phone rows as the contacts provider gives them. */
	public static class Contacts extends HostProvider {
		/**
		 * Every query gets the same two rows whatever uri, selection or sort it asks for. Values
		 * are placed by position, and MatrixCursor rejects a row whose length differs from the
		 * column count. The caller's projection must therefore have exactly four columns, ordered
		 * as id, name, number, fourth value.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// The space in this number is stripped by the time it reaches the SMS field.
			cursor.addRow(new Object[] {1, "陳小明", "9876 5432", 11});
			cursor.addRow(new Object[] {2, "李美美", "6543-2100", 12});
			return cursor;
		}
	}

	@Test
	public void recommendBySmsEmailAndShare() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// Installing the package makes WhatsApp visible to PackageManager, so the app's install
		// check passes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
		login();
		Member member = open(tapMenu(launch(), 3000));
		assertTrue(idle(() -> member.accountInfo != null));
		member.findViewById(R.id.buttonPersonal).performClick();
		// PersonalInformation is started for a result, and open runs the recorded intent.
		PersonalInformation personal = open(shadowOf(member).getNextStartedActivityForResult().intent);
		assertTrue(idle(() -> personal.findViewById(R.id.recommend) != null));
		personal.findViewById(R.id.recommend).performClick();
		MemberRecommend recommend = next(personal, MemberRecommend.class);
		String share = "我喺食客指南搵食訂座，你都試下！";

		recommend.findViewById(R.id.buttonMessage).performClick();
		RecommendMessage sms = next(recommend, RecommendMessage.class);
		assertEquals(share, ((TextView) sms.findViewById(R.id.comments_txt)).getText().toString());
		((EditText) sms.findViewById(R.id.phone_no_input)).setText("61234567");
		sms.findViewById(R.id.add_contact_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(sms).getNextStartedActivityForResult();
		RecommendContact contacts = open(pick.intent);
		ListView list = (ListView) contacts.findViewById(android.R.id.list);
		assertTrue(idle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		list.getAdapter().getView(0, null, list).performClick();
		contacts.findViewById(R.id.right_button).performClick();
		// The picker's result is handed to the SMS screen explicitly through receiveResult.
		shadowOf(sms).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		// The picked number is appended after the typed one with a comma and without its space.
		assertEquals("61234567,98765432", ((EditText) sms.findViewById(R.id.phone_no_input)).getText().toString());
		sms.findViewById(R.id.right_button).performClick();
		assertEquals("已發送2個邀請", alert(sms));
		// invite() joins the channel and the recipient with a space.
		assertEquals("sms 852 61234567", invite(0));
		assertEquals("sms 852 98765432", invite(1));
		// the field as edited is what is sent next
		((EditText) sms.findViewById(R.id.phone_no_input)).setText("61234567");
		sms.findViewById(R.id.right_button).performClick();
		assertEquals("已發送1個邀請", alert(sms));
		assertEquals("sms 852 61234567", invite(2));

		recommend.findViewById(R.id.buttonEmail).performClick();
		RecommendEmail email = next(recommend, RecommendEmail.class);
		EditText address = (EditText) email.findViewById(R.id.email_input);
		// The full-width comma separates the two addresses, and the check names the rejected one,
		// bad@, in quotes on a new line.
		address.setText("friend@mail.example，bad@");
		email.findViewById(R.id.right_button).performClick();
		assertEquals(LanguageManager.getText("unavailableEmail") + "\n\"bad@\"", alertText(email));
		// The alert is dismissed before the next send, so alertText finds the new dialog and not
		// the old one; idleFor lets the dismissal settle.
		email.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG").getView()
				.findViewById(R.id.dialog_ok_btn).performClick();
		idleFor(100);
		address.setText("friend@mail.example");
		email.findViewById(R.id.right_button).performClick();
		// Four invites: the three SMS plus this e-mail.
		assertTrue(idle(() -> server.state().invites.size() == 4));
		assertEquals("email friend@mail.example", invite(3));

		recommend.findViewById(R.id.buttonWhatsapp).performClick();
		Intent send = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(share, send.getStringExtra(Intent.EXTRA_TEXT));
		recommend.findViewById(R.id.buttonWechat).performClick();
		assertEquals(LanguageManager.getText("pleaseInstallWechat"), alertText(recommend));
		recommend.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG").getView()
				.findViewById(R.id.dialog_ok_btn).performClick();
		idleFor(100);
		recommend.findViewById(R.id.buttonQQ).performClick();
		// The QQ failure alert appears asynchronously, so it is waited for before its text is
		// read.
		assertTrue(idle(() -> recommend.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG") != null));
		assertEquals(LanguageManager.getText("shareFailed"), alertText(recommend));
		recommend.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG").getView()
				.findViewById(R.id.dialog_ok_btn).performClick();

		recommend.findViewById(R.id.buttonFacebook).performClick();
		ShadowActivity.IntentForResult facebook = shadowOf(recommend).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", facebook.intent.getComponent().getClassName());
		// Cancelling Facebook's login activity leaves the active session as CLOSED_LOGIN_FAILED.
		shadowOf(recommend).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
		idleFor(100);
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());

		// Twitter's sign-in server (HTTPS) can't be had here: the request token stays missing, no
		// browser opens, and the loading (which back can't cancel) ends with the failure.
		shadowOf(recommend).clearNextStartedActivities();
		recommend.findViewById(R.id.buttonTwitter).performClick();
		assertFalse(shadowOf(recommend.loadingDialog).isCancelable());
		// The wait gives the failing token request time to end and close the loading dialog.
		idleFor(1500);
		assertFalse(recommend.loadingDialog.isShowing());
		assertNull(shadowOf(recommend).getNextStartedActivity());
		assertEquals(LanguageManager.getText("shareFailed"), alertText(recommend));
	}

	private String invite(int i) {
		return server.state().invites.get(i).channel + " " + server.state().invites.get(i).to;
	}

	private static String alertText(FragmentActivity activity) throws Exception {
		CheckAlterDialog dialog = dialog(activity, "NOT_NEGATIVE_ALTER_DIALOG");
		assertTrue(idle(() -> dialog.getView() != null));
		return ((TextView) dialog.getView().findViewById(R.id.dialog_message_text)).getText().toString();
	}
}
