/*
 * Drives the settings screen, opened from the home menu, against the stub server, checking its
 * sub-screens and the language switch. settings() opens the screen and waits until it has asked
 * the server for languages before it is used. pick() picks a language by its place in the picker,
 * waits for the settings screen to finish and returns the home intent the switch starts. calls()
 * counts the server's recorded calls by name, which is how the tests tell a language fetch from a
 * reuse of data already stored.
 */
package com.sytavel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.server.ServerState;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.NavigationPage;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings (menu 3003): the version, About, Contact us with feedback, check for update,
 * the user guide, clearing the image cache, and a language switch through langUrl/langDataUrl.
 */
public class SettingsTest extends AppTest {

	@Test
	public void settingsRunFromTheMenu() throws Exception {
		// CHS is changed before launch, so its fetched data carries this About text and version
		// 1.0.1, which the switch at the end must show.
		ServerState.Language chs = server.state().language("CHS");
		chs.langData.put("settingAboutKey", "关于食客");
		chs.langVersion = "1.0.1";

		ActivityMain first = launch();
		SettingActivity settings = settings(first);
		assertEquals(UIApplication.getInstance().getVersionName(), text(settings, R.id.content));

		settings.findViewById(R.id.btn_about).performClick();
		About about = next(settings, About.class);
		assertEquals(LanguageManager.getText("settingAboutKey"), text(about, R.id.title_description));

		settings.findViewById(R.id.btn_contact).performClick();
		ContactUs contact = next(settings, ContactUs.class);
		// Sending with an empty message sets the write-something error. With text and a contact,
		// the feedback is stored and the thanks dialog shows, and its OK finishes ContactUs.
		contact.findViewById(R.id.btn_send).performClick();
		EditText message = (EditText) contact.findViewById(R.id.message);
		assertEquals(LanguageManager.getText("detailViewControlerWriteSomething"), String.valueOf(message.getError()));
		message.setText("多謝");
		((EditText) contact.findViewById(R.id.contact)).setText("me@mail.example");
		contact.findViewById(R.id.btn_send).performClick();
		CheckAlterDialog thanks = dialog(contact, "NOT_NEGATIVE_ALTER_DIALOG");
		assertTrue(idle(() -> thanks.getView() != null));
		assertEquals("感謝您的意見", text(thanks, R.id.dialog_message_text));
		assertEquals("me@mail.example", server.state().feedbacks.get(0).contact);
		thanks.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(contact.isFinishing());

		settings.findViewById(R.id.btn_update).performClick();
		CheckAlterDialog latest = dialog(settings, "CheckAlterDialog");
		assertTrue(idle(() -> latest.getView() != null));
		assertEquals(LanguageManager.getText("settingMainViewControllerLatestVersionKey"), text(latest, R.id.dialog_message_text));
		latest.dismiss();
		// Waits for the dialog to go, since the clear-cache dialog below uses the same tag and the
		// lookup would otherwise find this one.
		idle(() -> settings.getSupportFragmentManager().findFragmentByTag("CheckAlterDialog") == null);

		settings.findViewById(R.id.btn_manual).performClick();
		assertEquals(NavigationPage.class, next(settings, NavigationPage.class).getClass());

		settings.findViewById(R.id.setting_clear_offline).performClick();
		CheckAlterDialog erase = dialog(settings, "CheckAlterDialog");
		assertTrue(idle(() -> erase.getView() != null));
		erase.getView().findViewById(R.id.dialog_ok_btn).performClick();
		// the erase's loading can be cancelled with back
		android.app.Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading.findViewById(R.id.common_dialog_message));
		assertTrue(shadowOf(loading).isCancelable());
		assertTrue(idle(() -> {
			CheckAlterDialog done = (CheckAlterDialog) settings.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG");
			return done != null && done.getView() != null && text(done, R.id.dialog_message_text)
					.equals(LanguageManager.getText("erasedOfflinePhotosSuccessful"));
		}));

		// Position 1 picks CHS, fetched with langId 3 and shown at once on the settings screen;
		// home restarts with launcherType 1 while the first home finishes.
		Intent home = pick(settings, 1);
		assertEquals("3", server.lastCall("langData").param("langId"));
		assertEquals("CHS", LanguageManager.getInstance().getLanguageType());
		assertEquals("关于食客", text(settings, R.id.about_label));
		assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
		assertEquals(1, home.getIntExtra("launcherType", 0));
		assertTrue("the stack is rebuilt", first.isFinishing());
	}

	@Test
	public void aLanguageFetchedOnceIsNotFetchedAgain() throws Exception {
		server.state().language("CHS").langVersion = "1.0.1";
		ActivityMain home = launch();
		// CHS, then CHT at position 0, then CHS again: the second CHS switch reuses the stored
		// data, so langData is called once.
		home = open(pick(settings(home), 1));
		home = open(pick(settings(home), 0));
		assertEquals("CHT", LanguageManager.getInstance().getLanguageType());
		pick(settings(home), 1);
		assertEquals("CHS", LanguageManager.getInstance().getLanguageType());
		assertEquals(1, calls("langData"));
	}

	@Test
	public void englishIsShownInEnglish() throws Exception {
		// Position 2 is ENG, whose About text is the English word.
		pick(settings(launch()), 2);
		assertEquals("ENG", LanguageManager.getInstance().getLanguageType());
		assertEquals("About", LanguageManager.getText("settingAboutKey"));
	}

	/** Settings from the home screen's menu, once the server's languages are in. */
	private SettingActivity settings(ActivityMain home) throws Exception {
		// The count taken before opening makes the wait look for a new lang call, not one from an
		// earlier screen, and 300 ms more pass before the screen is used.
		long asked = calls("lang");
		SettingActivity settings = open(tapMenu(home, 3003));
		assertTrue(idle(() -> calls("lang") > asked));
		idleFor(300);
		return settings;
	}

	/** Picks the language at this place of the settings' picker; returns the home screen the switch starts. */
	private Intent pick(SettingActivity settings, int index) throws Exception {
		settings.findViewById(R.id.btn_clear).performClick();
		ShowPickDialog<PickerItem> picker = dialog(settings, "ShowShopType");
		assertTrue(idle(() -> picker.getView() != null));
		// onValueChange is called directly with the index, without scrolling the picker, and is
		// then confirmed.
		picker.onValueChange(null, 0, index);
		picker.getView().findViewById(R.id.btn_confirm).performClick();
		assertTrue(idle(settings::isFinishing));
		return shadowOf(settings).getNextStartedActivity();
	}

	private long calls(String name) {
		// Counts across all calls recorded so far, so the value only grows within a test.
		return server.calls().stream().filter(c -> c.name.equals(name)).count();
	}

}
