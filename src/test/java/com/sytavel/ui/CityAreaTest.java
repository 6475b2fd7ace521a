package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ChangeAreaDilalog;
import com.sytavel.widget.CheckAlterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * With location off the app offers the location settings; the area dialog changes the home
 * label and what the next list request sends; a location fix goes through the app's geocoder
 * (Baidu outside, Google inside OTHER_COUNTRY_CITY) and the prompt switches to the area found.
 */
public class CityAreaTest extends AppTest {

	@Test
	public void locateAndPickTheArea() throws Exception {
		// The phone is in Futian, Shenzhen; the app starts in Hong Kong (an OTHER_COUNTRY_CITY), so
		// the GPS fix goes to Google's geocoder, and the first detection switches without asking.
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(gpsFix(22.5431, 114.0579));
		ActivityMain home = launch();
		assertTrue(areaLabel(home), idle(() -> areaLabel(home).startsWith("深圳(")));
		assertEquals("22.5431,114.0579", server.lastCall("json").param("latlng"));
		assertEquals("77", UserPrefs.getCityId());

		// The area dialog: Hong Kong ▸ Hong Kong ▸ Causeway Bay; the next list asks for it.
		int mainCalls = calls("main");
		pickArea(home, 0, 2, 2);
		assertTrue(areaLabel(home), areaLabel(home).startsWith("香港("));
		// in an OTHER_COUNTRY_CITY the GPS goes on reporting, also after a stay in Guangdong
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		pickArea(home, 2);
		assertEquals(0, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		pickArea(home, 0, 2, 2);
		assertTrue(areaLabel(home), areaLabel(home).startsWith("香港("));
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		assertTrue(idle(() -> calls("main") > mainCalls));
		open(tapMenu(home, 2000));
		assertTrue(idle(() -> server.lastCall("shopsearch") != null));
		assertEquals("395", server.lastCall("shopsearch").param("cityid"));
		assertEquals("3952", server.lastCall("shopsearch").param("areaid"));

		// Next start, location off: the dialog opens the settings; the last fix is still Futian,
		// and now the prompt asks to switch to Shenzhen.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityMain again = relaunch();
		CheckAlterDialog gps = dialog(again, "DEFAULT_ALTER_DIALOG");
		gps.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
		assertTrue(idle(() -> prompt() != null));
		assertEquals(LanguageManager.getText("homePageMainYourCurrentLocation") + "深圳"
				+ LanguageManager.getText("homePageMainSwitchOrNot"), addressText());
		prompt().findViewById(R.id.confirm_button).performClick();
		assertEquals("77", UserPrefs.getCityId());
		assertTrue(areaLabel(again), idle(() -> areaLabel(again).startsWith("深圳(")));

		// In Shenzhen the Baidu location SDK gives the fix and Baidu's geocoder names the place.
		ActivityMain third = relaunch();
		LocationClient.setTestFix(22.2803, 114.1838);
		assertTrue(idle(() -> prompt() != null));
		assertEquals("22.2803,114.1838", server.lastCall("geocoder").param("location"));
		assertTrue(addressText(), addressText().contains("香港"));
		prompt().findViewById(R.id.confirm_button).performClick();
		assertEquals("395", UserPrefs.getCityId());
		assertTrue(areaLabel(third), idle(() -> areaLabel(third).startsWith("香港(")));
	}

	private static ActivityMain relaunch() {
		return Robolectric.buildActivity(ActivityMain.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	private static String addressText() {
		return ((TextView) prompt().findViewById(R.id.text_address)).getText().toString();
	}

	private int calls(String name) {
		return (int) server.calls().stream().filter(c -> c.name.equals(name)).count();
	}

	/** The area dialog: the province a step up (0) or down (2), then the region's steps; confirmed. */
	private static void pickArea(ActivityMain home, int province, int... regions) throws Exception {
		idleFor(100);
		home.findViewById(R.id.btnArea).performClick();
		View content = ((ChangeAreaDilalog) dialog(home, "ChangeAreaDilalog")).getView();
		step(content, R.id.area_province_picker, province);
		for (int region : regions) {
			step(content, R.id.area_region_picker, region);
		}
		content.findViewById(R.id.btn_confirm).performClick();
	}

	/** Taps the row above (0) or below (2) the picker's current one, as a user scrolls it a step. */
	private static void step(View dialog, int pickerId, int row) {
		((ViewGroup) dialog.findViewById(pickerId)).getChildAt(row).performClick();
	}

	private static String areaLabel(ActivityMain home) {
		return ((Button) home.findViewById(R.id.btnArea)).getText().toString();
	}

	/** The location prompt's window, when it is on screen. */
	private static View prompt() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (root != null && root.findViewById(R.id.text_address) != null) {
				return root;
			}
		}
		return null;
	}
}
