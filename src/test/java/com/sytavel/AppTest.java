/*
 * Base class for the app's Robolectric tests: before each test it starts a fresh StubServer and
 * clears the app's singletons, and after the test it stops the server. Tests then drive real
 * activities as a user would. start and launch build ActivityMain from a launcher intent. tapMenu,
 * next and open turn the intent one screen started into the next built screen. login fills the
 * login screen and waits for UserPrefs to report a member. Every wait goes through idle or
 * idleFor, which hand the main looper and real time to AppStart.idleUntil so that server replies
 * arrive.
 */
package com.sytavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.server.StubServer;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.OrverAllFragment;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * What the tests share: the stand-in server, the launcher start, the side menu, the screen an
 * action started, the login through the app's own login screen, and idling while requests run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public abstract class AppTest {

	/** Robolectric's own TabHost adds no tab views; these let Android's TabHost run as it is. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Listed in @Config beside RealTabHost. It has no methods, so it takes the place of
	// Robolectric's default TabSpec shadow for every subclass's tests.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** A provider of the host's (contacts, gallery) that a test fills: it only answers queries. */
	public abstract static class HostProvider extends android.content.ContentProvider {
		/**
		 * Returning true reports the provider as loaded. A subclass must still implement query,
		 * which ContentProvider leaves abstract.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		/**
		 * The write methods change nothing: insert returns no uri, and delete and update report 0
		 * rows.
		 */
		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The member the server holds from the start (ServerState), with a bound phone. */
	public static final String ACCOUNT = "demo";
	// login() sends this pair. If the server rejects it, the wait on UserPrefs.isLoggedIn runs out
	// and the test fails with "login failed".
	public static final String PASSWORD = "123456";

	// Made anew by startServer before every test and stopped after it. Subclasses seed data
	// through its state() and check requests through its calls().
	protected StubServer server;

	// JUnit runs this before any @Before of a subclass, so a subclass's setup, such as a GPS fix,
	// lands after the location singletons are cleared.
	@Before
	public void startServer() throws Exception {
		server = new StubServer().start();
		AppStart.reportRunningTask(RuntimeEnvironment.getApplication());
		freshLocation();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// the app's process ends with the test: its singletons go with the test's application
		Field language = LanguageManager.class.getDeclaredField("instance");
		language.setAccessible(true);
		language.set(null, null);
	}

	/** The launcher start, as Android makes it (MAIN/LAUNCHER, no extras). */
	protected static ActivityMain start() {
		// MAIN plus LAUNCHER and no extras. setup() then runs create, start and resume and makes
		// the window visible, but nothing here waits for network replies.
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
	}

	/** The launcher start, idled until the home screen has loaded from the server. */
	protected ActivityMain launch() throws Exception {
		ActivityMain activity = start();
		// start() returns before any reply, so this waits on AppStart.homeLoaded for up to 30 s
		// and fails with "home did not load".
		assertTrue("home did not load", idle(() -> AppStart.homeLoaded(activity)));
		return activity;
	}

	/** Runs the main looper (and real time, for the network threads) until the condition holds, 30 s at most. */
	public static boolean idle(BooleanSupplier condition) throws InterruptedException {
		// A false result means the time ran out. Most callers wrap it in assertTrue; the callers
		// that ignore it let a later assert report the failure.
		return AppStart.idleUntil(condition, 30000);
	}

	/** Runs the main looper for this long. */
	public static void idleFor(long ms) throws InterruptedException {
		// The condition never holds, so the looper always runs for the full time. It suits effects
		// that give no signal to wait on.
		AppStart.idleUntil(() -> false, ms);
	}

	/** Taps the side-menu item with this sortId, as a user does, and returns the intent it started (or null). */
	protected static Intent tapMenu(Activity activity, int sortId) {
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.lvMenuList);
		// Only a hidden menu is toggled. If the activity has no OrverAllFragment, the menu stays
		// hidden and the lookup below still runs against its adapter.
		if (!menu.isShown()) {
			// the menu button: the side menu fills from the stored main info as it opens
			for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				if (fragment instanceof OrverAllFragment) {
					((OrverAllFragment) fragment).toggleMenu();
				}
			}
		}
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		// Every group and child is scanned. Children are cast to GlobalMenuItem, and the first one
		// with a matching sortId wins.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((GlobalMenuItem) adapter.getChild(g, c)).sortId == sortId) {
					// A fresh child view is built with no convert view and the right isLastChild
					// flag, then clicked, so the click runs whatever listener the adapter set on
					// it. getNextStartedActivity takes the intent off the queue, or gives null
					// when the item started nothing.
					adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, menu).performClick();
					return shadowOf(activity).getNextStartedActivity();
				}
			}
		}
		// If no child has that sortId, the test fails here instead of getting null back.
		throw new AssertionError("no menu item " + sortId);
	}

	/** Builds (create, start, resume) the activity the intent names, as Android starts it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		assertNotNull("no activity was started", intent);
		// The intent must be explicit, because its component's class is loaded by name; an intent
		// with no component throws a NullPointerException. The cast is unchecked, so a wrong T
		// shows up as a ClassCastException at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity this one started, checked for its class, and built. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// getNextStartedActivity removes the intent from the queue, so a second call sees the
		// start after it. The class name is checked before building, so a failure names both
		// classes.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	/** Logs in through the app's own login screen with the server's member; returns the screen. */
	protected static LoginActivity login() throws Exception {
		// An explicit intent to LoginActivity, as when the screen is opened directly instead of
		// from a gated action.
		return login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), ACCOUNT, PASSWORD);
	}

	/** Logs in on the login screen the intent opens (e.g. the one a login-gated action started). */
	protected static LoginActivity login(Intent loginIntent, String account, String password) throws Exception {
		LoginActivity activity = open(loginIntent);
		((EditText) activity.findViewById(R.id.accountInput)).setText(account);
		((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
		// Both fields are filled before the tap. The wait then polls UserPrefs.isLoggedIn, the
		// only sign of success this helper checks.
		activity.findViewById(R.id.loginIn).performClick();
		assertTrue("login failed", idle(UserPrefs::isLoggedIn));
		// The screen is returned so a caller can pass its result intent on, as menuAfterLogin
		// does.
		return activity;
	}

	/** The dialog fragment shown under this tag, once it is there. */
	protected static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag) throws Exception {
		// The wait's result is ignored on purpose: a missing dialog is reported by the assert
		// below, with the tag in its message.
		idle(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, fragment);
		@SuppressWarnings("unchecked")
		T dialog = (T) fragment;
		return dialog;
	}

	/** Every text of the views under this one, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// The walk is depth first. TextView is tested first, so an EditText or Button adds its own
		// text. Visibility is not checked, so hidden views add their texts too. For example, a
		// group holding "a" and then a group with "b" and "c" gives [a, b, c].
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The texts of an activity's window as one string. */
	public static String screenText(Activity activity) {
		// Each text goes on its own line. A contains check on this string therefore matches within
		// a single view's text unless the searched text has a line break.
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	// The alert dialogs and pickers the profile, login and binding screens show

	/** The message of the latest alert dialog (CheckAlterDialog), which is then closed. */
	protected static String alert(FragmentActivity activity) throws Exception {
		CheckAlterDialog dialog = dialog(activity, "NOT_NEGATIVE_ALTER_DIALOG");
		// commitNow removes the dialog at once, so the next alert call waits for a new dialog
		// instead of finding this one again. The message is then read from the fragment's
		// arguments bundle.
		activity.getSupportFragmentManager().beginTransaction().remove(dialog).commitNow();
		return dialog.getArguments().getString("message");
	}

	/** Scrolls the open picker (ShowPickDialog) to this entry and confirms it, as a user does. */
	protected static void pick(FragmentActivity activity, int index) throws Exception {
		ShowPickDialog<?> picker = dialog(activity, "ShowShopType");
		// onValueChange is called directly, with no picker view, as if the value moved from 0 to
		// index; nothing is scrolled. Unlike pick with a tag, the wait for the dialog to close is
		// not asserted.
		picker.onValueChange(null, 0, index);
		picker.getView().findViewById(R.id.btn_confirm).performClick();
		idle(() -> activity.getSupportFragmentManager().findFragmentByTag("ShowShopType") == null);
	}

	// A login-gated side-menu item as a user reaches it: the login it asks for, then the intent of its screen
	protected Intent menuAfterLogin(int sortId) throws Exception {
		// The tapped item must be login-gated, so that its intent is the login screen's and not
		// null.
		ActivityMain main = launch();
		Intent loginIntent = tapMenu(main, sortId);
		LoginActivity login = login(loginIntent, ACCOUNT, PASSWORD);
		// receiveResult hands the login screen's result intent to ActivityMain as an activity
		// result with RESULT_OK. idleFor(200) lets it act on that result, and the returned intent
		// is whatever it started next, or null.
		shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		idleFor(200);
		return shadowOf(main).getNextStartedActivity();
	}

	// Location

	/**
	 * A new process has no location providers yet; Robolectric keeps static fields from test to
	 * test, so this drops the app's provider singletons (the next use makes them anew for this
	 * test's application) and the location stand-in's fix.
	 */
	private static void freshLocation() throws Exception {
		// Each of the four classes must keep a static field named instance. Nulling it makes the
		// next use build a provider for this test's application.
		for (Class<?> type : new Class<?>[] {com.sytavel.util.location.LocationHelper.class,
				com.sytavel.util.location.GpsLocationProvider.class, com.sytavel.util.location.BaiduLocationProvider.class,
				com.sytavel.util.location.PlayServicesLocationProvider.class}) {
			java.lang.reflect.Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		com.baidu.location.LocationClient.clearTestFix();
	}

	/** GPS is on and the platform reports a fix at this point. */
	protected static void gpsAt(double latitude, double longitude) {
		android.location.LocationManager locations = (android.location.LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		// GPS is enabled before the fix is simulated. Both are set on the shadow of this test's
		// LocationManager, so a later start finds GPS on, with this point as the last known
		// location.
		shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(gpsFix(latitude, longitude));
	}

	/** A GPS fix at this point, as the platform reports one. */
	protected static android.location.Location gpsFix(double latitude, double longitude) {
		android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Accuracy is 10 m, and the time is the current wall clock, so the fix is new when the app
		// reads it.
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	// The restaurant detail the home advert of kind 2 opens (ServerState: advert/2, shop 102)

	/** Taps the second home advert (a shop link) and opens the RestaurantDetail it starts, loaded. */
	protected RestaurantDetail openShopFromAdvert() throws Exception {
		ActivityMain home = launch();
		ViewPager pager = (ViewPager) home.findViewById(R.id.member_viewpager);
		// Child 1 of the pager is taken to be the second advert's page.
		pager.getChildAt(1).findViewById(R.id.imageview).performClick();
		RestaurantDetail detail = next(home, RestaurantDetail.class);
		// The wait's result is ignored, so a detail that never loads is returned with detailInfo
		// still null.
		idle(() -> detail.detailInfo != null);
		return detail;
	}

	// Lists and pickers

	/** The rows a list fragment's list shows (the adapter under the pull-to-refresh header). */
	protected static android.widget.ListAdapter rows(Fragment fragment) {
		// The list is android.R.id.list under the fragment's view. A HeaderViewListAdapter is
		// unwrapped, so position 0 is the first data row and no header offset is needed.
		android.widget.ListAdapter adapter = ((android.widget.ListView) fragment.getView().findViewById(android.R.id.list)).getAdapter();
		return adapter instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	// The index counts data rows of the unwrapped adapter. The convert view is null, so each call
	// builds a new row view. Its clicks reach the listeners the adapter sets, but it is not the
	// row on screen.
	protected static View row(Fragment fragment, int index) {
		return rows(fragment).getView(index, null, (ViewGroup) fragment.getView().findViewById(android.R.id.list));
	}

	/** The row at this place of a list, below its headers. */
	protected static View row(android.widget.ListView list, int index) {
		// Offsets past the headers: with one header, index 0 asks the adapter for position 1.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	/** How many rows a list shows, its headers and footers not counted. */
	protected static int rowCount(android.widget.ListView list) {
		// With no adapter the count is 0. For example, 13 adapter items with one header and one
		// footer give 11 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of a view of the activity. */
	protected static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// view is absent.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a view of the dialog. */
	protected static String text(DialogFragment dialog, int id) {
		return ((TextView) dialog.getView().findViewById(id)).getText().toString();
	}

	/** Scrolls the picker to its top, then down to the item at this place, as a user does. */
	protected static void scroll(DialogFragment dialog, int pickerId, int index) {
		ViewGroup picker = (ViewGroup) dialog.getView().findViewById(pickerId);
		// Twenty taps on child 0, the row above, reach the top from any place fewer than twenty
		// entries down. Then index taps go on child 2, the row below; for example, index 3 ends on
		// the fourth entry.
		for (int i = 0; i < 20; i++) {
			picker.getChildAt(0).performClick();
		}
		for (int i = 0; i < index; i++) {
			picker.getChildAt(2).performClick();
		}
	}

	/** In the picker dialog under this tag, picks the item at this place and confirms. */
	protected static void pick(FragmentActivity activity, String tag, int index) throws Exception {
		DialogFragment dialog = dialog(activity, tag);
		scroll(dialog, R.id.pick_type_picker, index);
		dialog.getView().findViewById(R.id.btn_confirm).performClick();
		// Unlike pick by index alone, this asserts that the dialog closed after the confirm tap.
		assertTrue(idle(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null));
	}

	/** Taps the OK button of the app's alert dialog shown under this tag. */
	protected static void confirm(FragmentActivity activity, String tag) throws Exception {
		DialogFragment alert = dialog(activity, tag);
		// Only taps OK; whether the dialog closes is left to the caller.
		alert.getView().findViewById(R.id.dialog_ok_btn).performClick();
	}
}
