/*
 * Checks the crash handler across two process starts in one JVM. The first handler is built by
 * reflection and init is called with the application. A security manager records the exit status
 * and throws instead of ending the JVM, and a thread that throws sets the chain off. A second
 * handler, built the same way, plays the next start, and the test waits until the server holds the
 * report and that handler's crash database is empty.
 */
package com.sytavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sytavel.AppTest;
import com.sytavel.ui.ActivityMain;

import java.lang.reflect.Constructor;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The crash handler UIApplication sets: an uncaught exception is kept in CrashDatabase, the user
 * is told and the process ends; the next start sends the kept report to saveLog and, once the
 * server has it, forgets it.
 */
public class CrashHandlerTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Written by the handler on the crashing thread and read on the test thread.
	 */
	private volatile Integer exitStatus;

	@After
	public void allowExit() {
		// Restores the default so later tests run without this manager.
		System.setSecurityManager(null);
	}

	@Test
	public void aCrashIsKeptAndSentOnTheNextStart() throws Exception {
		ActivityMain home = launch();
		// This handler gets init with the application; the second one below never does.
		processStart().init(app);
		// The host's part: the process ends where the handler exits; here that is only noted.
		System.setSecurityManager(new SecurityManager() {
			// Grants every other permission, so only exits are intercepted.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				// Throwing keeps System.exit from ending the test JVM.
				throw new SecurityException("exit " + status);
			}
		});
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom in the menu");
		});
		crashing.start();
		// The handler runs on the crashing thread, so join waits for it to reach the exit.
		crashing.join();
		// Status 1, the open activity finishing and the toast all follow, and nothing is sent yet.
		assertEquals(Integer.valueOf(1), exitStatus);
		assertTrue(home.isFinishing());
		assertTrue(idle(() -> "Sorry, the app has stopped.".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(server.state().errorLogs.isEmpty());

		CrashHandler next = processStart();
		// Polls until the report is on the server and the kept copy is gone.
		assertTrue(idle(() -> server.state().errorLogs.size() > 0 && next.crashDatabase.getAllCrashes().isEmpty()));
		String report = server.state().errorLogs.get(0);
		assertTrue(report, report.contains("java.lang.IllegalStateException: boom in the menu"));
		// The report carries the exception line and a versionName= entry.
		assertTrue(report, report.contains("versionName="));
	}

	/** The handler as a process start makes it (the app keeps one for the life of the process). */
	private CrashHandler processStart() throws Exception {
		// The constructor is reached through reflection with access forced, so each call yields a
		// fresh handler.
		Constructor<CrashHandler> constructor = CrashHandler.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}
}
