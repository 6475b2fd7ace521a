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
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.util.UserPrefs;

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
 * What the job tests share: the stand-in server, the launcher start, the side menu, the screen an
 * action started, the login through the app's own login screen, and idling while requests run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public abstract class AppTest {

	/** Robolectric's own TabHost adds no tab views; these let Android's TabHost run as it is. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The member the server holds from the start (ServerState), with a bound phone. */
	public static final String ACCOUNT = "demo";
	public static final String PASSWORD = "123456";

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer().start();
		AppStart.reportRunningTask(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The launcher start, idled until the home screen has loaded from the server. */
	protected ActivityMain launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
		assertTrue("home did not load", idle(() -> AppStart.homeLoaded(activity)));
		return activity;
	}

	/** Runs the main looper (and real time, for the network threads) until the condition holds, 30 s at most. */
	public static boolean idle(BooleanSupplier condition) throws InterruptedException {
		return AppStart.idleUntil(condition, 30000);
	}

	/** Runs the main looper for this long. */
	public static void idleFor(long ms) throws InterruptedException {
		AppStart.idleUntil(() -> false, ms);
	}

	/** Taps the side-menu item with this sortId, as a user does, and returns the intent it started (or null). */
	protected static Intent tapMenu(Activity activity, int sortId) {
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.lvMenuList);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((GlobalMenuItem) adapter.getChild(g, c)).sortId == sortId) {
					adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, menu).performClick();
					return shadowOf(activity).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError("no menu item " + sortId);
	}

	/** Builds (create, start, resume) the activity the intent names, as Android starts it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		assertNotNull("no activity was started", intent);
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity this one started, checked for its class, and built. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	/** Logs in through the app's own login screen with the server's member; returns the screen. */
	protected static LoginActivity login() throws Exception {
		return login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), ACCOUNT, PASSWORD);
	}

	/** Logs in on the login screen the intent opens (e.g. the one a login-gated action started). */
	protected static LoginActivity login(Intent loginIntent, String account, String password) throws Exception {
		LoginActivity activity = open(loginIntent);
		((EditText) activity.findViewById(R.id.accountInput)).setText(account);
		((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
		activity.findViewById(R.id.loginIn).performClick();
		assertTrue("login failed", idle(UserPrefs::isLoggedIn));
		return activity;
	}

	/** The dialog fragment shown under this tag, once it is there. */
	protected static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag) throws Exception {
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
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	// issue 15
	/** Taps the OK button of the app's alert dialog shown under this tag. */
	protected static void confirm(FragmentActivity activity, String tag) throws Exception {
		DialogFragment alert = dialog(activity, tag);
		alert.getView().findViewById(R.id.dialog_ok_btn).performClick();
	}
}
