/*
 * Exercises the member profile screens end to end against the test server. The personalInformation
 * helper logs in and opens Member's personal info once Member's loading layer has gone. One test
 * then edits the nickname, four pickers, addresses and avatar in SettingEditActivity and saves. It
 * checks the server record and what the info screen and a reopened editor show. The other test
 * changes the password through UpdatePwd, logs out from the info fragment and logs back in with
 * the new password. Results between activities are passed back by hand with receiveResult.
 */
package com.sytavel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;

import com.sytavel.AppConfig;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.ImageCutActivity;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.Member;
import com.sytavel.ui.PersonalInformation;
import com.sytavel.util.FileStorage;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.view.AddressView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Member ▸ personal info; edit the profile, its pickers, addresses and avatar; change the password; log out. */
public class ProfileTest extends AppTest {

	/** Home, login, Member ▸ personal information, loaded from the server. */
	private PersonalInformation personalInformation() throws Exception {
		ActivityMain home = launch();
		login();
		// Once logged in, menu item 3000 opens Member.
		Member member = open(tapMenu(home, 3000));
		// Member loads from the server first; the personal button is pressed only after the
		// loading layer is gone.
		assertTrue(idle(() -> member.findViewById(R.id.layoutLoading).getVisibility() == View.GONE));
		member.findViewById(R.id.buttonPersonal).performClick();
		return next(member, PersonalInformation.class);
	}

	@Test
	public void editsTheProfileAndShowsItOnReopening() throws Exception {
		PersonalInformation personal = personalInformation();
		Fragment info = personal.getSupportFragmentManager().findFragmentByTag("MEMBER_INFO");
		// The screen text doubles as the failure message, so a missing M1001 shows what was on
		// screen.
		assertTrue(screenText(personal), screenText(personal).contains("M1001"));
		info.getView().findViewById(R.id.edit).performClick();
		Intent editIntent = shadowOf(personal).getNextStartedActivity();
		SettingEditActivity edit = open(editIntent);
		// accountInfo is filled once the server's answer arrives, and at that point one address
		// view exists.
		assertTrue(idle(() -> edit.accountInfo != null));
		assertEquals(1, edit.addressViews.size());

		((EditText) edit.findViewById(R.id.nicknameText)).setText("大文");
		int[] buttons = {R.id.sexButton, R.id.ageButton, R.id.educationButton, R.id.jobButton};
		for (int button : buttons) {
			edit.findViewById(button).performClick();
			// Picks the second entry in each picker.
			pick(edit, 1);
		}
		for (int i = 0; i < 3; i++) {
			edit.findViewById(R.id.addAddressButton).performClick();
		}
		// Three presses, starting from one view, leave three views.
		assertEquals(3, edit.addressViews.size());
		address(edit.addressViews.get(0), "香港", "中環", "皇后大道中1號", "10樓A室");
		address(edit.addressViews.get(1), "香港", "銅鑼灣", "軒尼詩道2號", "3樓");
		// The third address is left blank and marked as the default.
		address(edit.addressViews.get(2), "", "", "", "");
		edit.addressViews.get(2).rootView.findViewById(R.id.item_address_default_cb).performClick();

		// The device's SD card is mounted from the start, where the crop screen writes its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConfig.debugMode = true;
		// init runs after the card is marked mounted and debugMode is set, so it is set up against
		// that state.
		FileStorage.init();
		edit.findViewById(R.id.uploadTextKey).performClick();
		SettingEditActivity.ImagePikerDialog picker = dialog(edit, SettingEditActivity.ImagePikerDialog.TAG);
		// The button with id cancleBtn is the one that starts the gallery pick.
		picker.getView().findViewById(R.id.cancleBtn).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		// Writes a 300 × 300 black PNG to the cache directory and returns it as the gallery
		// result.
		ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ImageCutActivity cut = next(edit, ImageCutActivity.class);
		// The crop screen loads the picture asynchronously, so confirm is pressed only once it
		// shows.
		assertTrue(idle(() -> ((ImageView) cut.findViewById(R.id.imageView_content)).getDrawable() != null));
		cut.findViewById(R.id.confirm_bt).performClick();
		// The crop result is fed back to the editor by hand.
		shadowOf(edit).receiveResult(cut.getIntent(), Activity.RESULT_OK, shadowOf(cut).getResultIntent());

		edit.findViewById(R.id.sureTextKey).performClick();
		assertEquals("資料已保存", dialog(edit, "NOT_NEGATIVE_ALTER_DIALOG").getArguments().getString("message"));
		dialog(edit, "NOT_NEGATIVE_ALTER_DIALOG").getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(edit.isFinishing());

		ServerState.User user = server.state().user(ACCOUNT);
		assertEquals("大文", user.nickname);
		// The second picker entries are saved as sex 2 and job "2".
		assertEquals(2, user.sex);
		assertEquals("2", user.job);
		// The blank third address is dropped, leaving 2, and the profile address is the first
		// one's four fields joined with no separators.
		assertEquals(2, user.orderAddress.size());
		assertEquals("香港中環皇后大道中1號10樓A室", user.address);
		assertTrue(user.userIconData.length > 0);

		shadowOf(personal).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		String shown = screenText(personal);
		// After the result, the info screen shows the new sex label, the second address joined up
		// and the nickname.
		assertTrue(shown, shown.contains("女") && shown.contains("香港銅鑼灣軒尼詩道2號3樓") && shown.contains("大文"));

		SettingEditActivity reopened = open(new Intent(RuntimeEnvironment.getApplication(), SettingEditActivity.class));
		assertTrue(idle(() -> reopened.accountInfo != null));
		assertEquals(2, reopened.addressViews.size());
		assertEquals("大文", ((EditText) reopened.findViewById(R.id.nicknameText)).getText().toString());
		// The reopened editor reads the same icon reference the server stored for the upload.
		assertEquals(user.userIcon, reopened.accountInfo.data.userIcon);
	}

	@Test
	public void changesThePasswordAndLogsOut() throws Exception {
		PersonalInformation personal = personalInformation();
		Fragment info = personal.getSupportFragmentManager().findFragmentByTag("MEMBER_INFO");
		info.getView().findViewById(R.id.change_pwd).performClick();
		UpdatePwd update = next(personal, UpdatePwd.class);
		update.oldPasswordEdit.setText(PASSWORD);
		update.newPasswordEdit.setText("newpass1");
		update.confirmPasswordEdit.setText("newpass2");
		update.findViewById(R.id.changePwdSureText).performClick();
		// Mismatched new and confirm passwords are caught on the device: an error appears on the
		// confirm field and editpass is never called.
		assertEquals(LanguageManager.getText("settingChangePWViewControllerComfirmPasswordErrorKey"),
				String.valueOf(update.confirmPasswordEdit.getError()));
		assertNull(server.lastCall("editpass"));

		update.oldPasswordEdit.setText("wrong12");
		update.confirmPasswordEdit.setText("newpass1");
		update.findViewById(R.id.changePwdSureText).performClick();
		// A wrong old password is refused with an alert; the right one then succeeds.
		assertEquals("原密碼錯誤", alert(update));
		update.oldPasswordEdit.setText(PASSWORD);
		update.findViewById(R.id.changePwdSureText).performClick();
		CheckAlterDialog changed = dialog(update, "NOT_NEGATIVE_ALTER_DIALOG");
		assertEquals("密碼修改成功", changed.getArguments().getString("message"));
		changed.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(update.isFinishing());
		assertEquals("newpass1", server.state().user(ACCOUNT).password);

		// Kept to check that logout removes this token from the server.
		String token = UserPrefs.getOauthToken();
		// The button with id retry_btn starts logout, and its confirm dialog lives in the
		// fragment's child manager.
		info.getView().findViewById(R.id.retry_btn).performClick();
		assertTrue(idle(() -> info.getChildFragmentManager().findFragmentByTag("LOGOUT_ALTER_DIALOG") != null));
		((CheckAlterDialog) info.getChildFragmentManager().findFragmentByTag("LOGOUT_ALTER_DIALOG"))
				.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(idle(() -> !UserPrefs.isLoggedIn()));
		assertFalse(server.state().tokens.containsKey(token));
		Intent home = shadowOf(personal).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
		// Logout restarts home with launcherType 1.
		assertEquals(1, home.getIntExtra("launcherType", 0));

		// The login helper succeeding with newpass1 shows that the change took.
		login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), ACCOUNT, "newpass1");
	}

	/**
	 * Fills the four fields of one address row; empty strings leave the row blank.
	 */
	private static void address(AddressView view, String city, String area, String house, String room) {
		((EditText) view.rootView.findViewById(R.id.item_address_city_et)).setText(city);
		((EditText) view.rootView.findViewById(R.id.item_address_area_et)).setText(area);
		((EditText) view.rootView.findViewById(R.id.item_address_house_et)).setText(house);
		((EditText) view.rootView.findViewById(R.id.item_address_room_et)).setText(room);
	}
}
