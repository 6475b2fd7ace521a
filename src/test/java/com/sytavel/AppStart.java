/*
 * Robolectric test that drives ActivityMain through a real launch while StubServer answers its
 * requests. reportRunningTask is registered before the activity is built, and idleUntil then runs
 * the main looper until homeLoaded holds. After a short settling wait, the decor view is drawn to
 * a PNG and every visible text is printed before the assert. The server is stopped in finally, so
 * a failing run still releases it.
 */
package com.sytavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sytavel.server.StubServer;
import com.sytavel.ui.ActivityMain;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher as Android would, with the stand-in server, until the home screen
 * has loaded from it; saves a screenshot to target/app-start.png and prints the texts on screen.
 * Run by the README's start command only, not by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/**
	 * Each loop step moves the looper clock forward by this much and also sleeps this long in real
	 * time, keeping the two roughly in step.
	 */
	private static final long STEP_MS = 50;
	/**
	 * Example: 30000 / 50 allows at most 600 steps, and fewer in practice, since each step also
	 * spends time running the looper.
	 */
	private static final long LOAD_TIMEOUT_MS = 30000;
	/** Time left after loading for the pictures to arrive. */
	private static final long SETTLE_MS = 1500;

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer().start();
		try {
			// What the launcher sends: MAIN/LAUNCHER, no extras.
			Intent launcher = new Intent(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Registered before buildActivity so that the first onActivityResumed during setup
			// already fills the task list.
			reportRunningTask(RuntimeEnvironment.getApplication());
			// setup runs create, start, postCreate, resume and visible, so the activity is resumed
			// when it returns.
			ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();

			// Returns false instead of throwing on timeout, so the screenshot and texts are still
			// written before the assert fails.
			boolean loaded = idleUntil(() -> homeLoaded(activity), LOAD_TIMEOUT_MS);
			// A condition that never holds turns idleUntil into a plain wait of SETTLE_MS while
			// the looper keeps running.
			idleUntil(() -> false, SETTLE_MS);

			File screenshot = saveScreenshot(activity.getWindow().getDecorView(), new File("target/app-start.png"));
			System.out.println("=== start: home screen " + (loaded ? "loaded" : "NOT loaded within " + LOAD_TIMEOUT_MS + " ms")
					+ "; screenshot " + screenshot.getPath());
			System.out.println("=== server calls: " + server.calls());
			printTexts();
			// Placed last so the diagnostics above are printed whether or not loading worked.
			assertTrue("the home screen did not load from the server", loaded);
		} finally {
			server.stop();
		}
	}

	/**
	 * Robolectric keeps no task list: as a device does, ActivityManager.getRunningTasks reports
	 * the app's task with the resumed activity on top (UIApplication.isActivityOnTop reads it).
	 */
	public static void reportRunningTask(Application application) {
		final ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			// Remembers the first resumed activity as the task's base; later activities only
			// change topActivity.
			ComponentName base;

			@Override
			public void onActivityResumed(Activity activity) {
				if (base == null) {
					base = activity.getComponentName();
				}
				ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
				task.baseActivity = base;
				task.topActivity = activity.getComponentName();
				// The list is replaced by a single task each time, so it always names the activity
				// that was resumed most recently.
				shadowOf(activityManager).setTasks(Collections.singletonList(task));
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/** The main info has arrived, the advert pager has pages, and the splash is gone. */
	public static boolean homeLoaded(ActivityMain activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.member_viewpager);
		Fragment splash = activity.getSupportFragmentManager().findFragmentByTag("SysLogoAlert");
		// The splash check passes when the splash was never added or has been removed. A pager
		// without an adapter or pages counts as not loaded.
		return activity.mainInfo != null
				&& pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0
				&& (splash == null || !splash.isAdded());
	}

	/**
	 * Runs the main looper with the app's clock moving as real time does, since Volley and the
	 * image loader work on real threads, until the condition holds or the time is up.
	 */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		// The deadline is wall-clock time, since idleFor moves only the looper clock. Example:
		// 1500 ms allows at most 1500 / 50 = 30 rounds.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			// Checked after each idle, so even a condition that is already true is seen only after
			// the first step.
			if (condition.getAsBoolean()) {
				return true;
			}
			// The sleep gives the background threads time to post their results before the next
			// idle runs them.
			Thread.sleep(STEP_MS);
		}
		return false;
	}

	private static File saveScreenshot(View view, File file) throws Exception {
		// Math.max covers a view that has not been laid out: a 0 by 0 bitmap cannot be created, so
		// the size is at least 1 by 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Creates the target directory when it is missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The texts of the visible TextViews of every window on screen (the activity, then any dialog). */
	private static void printTexts() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			// A hidden or detached window is skipped together with all of its views.
			if (root == null || !root.isShown()) {
				continue;
			}
			// The window's title is printed when it has WindowManager params; otherwise its root
			// name is printed.
			CharSequence title = root.getLayoutParams() instanceof WindowManager.LayoutParams
					? ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() : name;
			System.out.println("--- window " + title);
			printTexts(root);
		}
	}

	private static void printTexts(View view) {
		// isShown checks the view and all its ancestors, so a hidden branch is cut off here,
		// children included.
		if (!view.isShown()) {
			return;
		}
		// Off-screen views (e.g. the pager's neighbouring pages) have no visible part.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			CharSequence text = ((TextView) view).getText();
			// Texts that are only whitespace are skipped; the others are printed trimmed, one per
			// line.
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
