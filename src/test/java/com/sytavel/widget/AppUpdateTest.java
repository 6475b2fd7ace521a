/*
 * Drives the update prompt end to end against AppTest's test server. A setup step makes the server
 * offer an update and gives the shadowed device a mounted card with free space. Each test then
 * opens the prompt and taps its buttons. Robolectric shadows record the activities the app starts,
 * so the installer and download-page intents are checked without leaving the test.
 */
package com.sytavel.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.setting.SettingActivity;
import com.sytavel.util.LanguageManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The main info's update part (or Settings ▸ check update) offers the update; "update now"
 * downloads the package from the server with its progress and hands the file to the installer;
 * "later" dismisses; a failed download shows the failure and leads to the download page.
 */
public class AppUpdateTest extends AppTest {

	@Before
	public void offerAnUpdate() {
		// The device's part: a mounted card with room for the package.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Arguments are path, block count, free blocks and available blocks, so the card reports
		// space free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// The server state is set before any test launches the app, so the first update check
		// already gets this reply.
		ServerState.Update update = server.state().update;
		update.responseStatus = 100;
		update.updateTime = 1765800000L;
		update.promptMessage = "新版本 2.0：更快的外賣";
	}

	@Test
	public void updateNowDownloadsAndInstalls() throws Exception {
		ActivityMain home = launch();
		UpdateFragment prompt = shown(home);
		assertEquals("新版本 2.0：更快的外賣", text(prompt, R.id.update_message));
		// update_later_btn carries the "updateNow" label and starts the download; update_ok_btn is
		// the button that dismisses.
		assertEquals(LanguageManager.getText("updateNow"), text(prompt, R.id.update_later_btn));

		// The bar is fetched before the click so its final value can be read once the install
		// intent appears.
		ProgressBar progress = (ProgressBar) prompt.getView().findViewById(R.id.update_progress_bar);
		prompt.getView().findViewById(R.id.update_later_btn).performClick();
		// Peeking leaves the intent in place for the next line to take.
		assertTrue(idle(() -> shadowOf(home).peekNextStartedActivity() != null));
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// This is the MIME type of an Android package, so the system installer handles the intent.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file handed to the installer must match, byte for byte, the package the test server
		// serves.
		assertArrayEquals(server.state().appPackage, Files.readAllBytes(apk.toPath()));
		// The bar ends at 100 once the whole package has arrived.
		assertEquals(100, progress.getProgress());
	}

	@Test
	public void laterDismissesAndAFailedDownloadLeadsToTheDownloadPage() throws Exception {
		ActivityMain home = launch();
		UpdateFragment prompt = shown(home);
		prompt.getView().findViewById(R.id.update_ok_btn).performClick();
		// Dismissing removes the fragment, and the main screen stays open.
		assertTrue(idle(() -> !prompt.isAdded()));
		assertFalse(home.isFinishing());

		SettingActivity settings = open(tapMenu(home, 3003));
		// btn_update starts a fresh check, which the unchanged server state answers with the same
		// offer.
		settings.findViewById(R.id.btn_update).performClick();
		UpdateFragment again = shown(settings);
		// The server is stopped before the tap, so the download fails.
		server.stop();
		again.getView().findViewById(R.id.update_later_btn).performClick();
		// The same dialog is reused: its message becomes the serverBusy text and update_ok_btn is
		// relabelled.
		assertTrue(idle(() -> text(again, R.id.update_message).equals(LanguageManager.getText("serverBusy"))));
		assertEquals(LanguageManager.getText("detailViewControlerIKnow"), text(again, R.id.update_ok_btn));
		// After a failure this button opens the download page instead of only dismissing.
		again.getView().findViewById(R.id.update_ok_btn).performClick();
		Intent page = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.app.example/download", page.getDataString());
	}

	/**
	 * Looks up the prompt by its "UpdateFragment" tag, then waits for its view to exist before any
	 * button is touched.
	 */
	private static UpdateFragment shown(android.support.v4.app.FragmentActivity activity) throws Exception {
		UpdateFragment prompt = dialog(activity, "UpdateFragment");
		assertTrue(idle(() -> prompt.getView() != null));
		return prompt;
	}
}
