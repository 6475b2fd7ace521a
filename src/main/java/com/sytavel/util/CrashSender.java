/*
 * Thread that toasts a crash message in its CrashHandler's context.
 */
package com.sytavel.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user the app has crashed. The crashed thread cannot show a toast, so this thread
 * prepares its own looper for it.
 */
class CrashSender extends Thread {

	final CrashHandler crashHandler;

	CrashSender(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "Sorry, the app has stopped.", Toast.LENGTH_LONG).show();
		// loop blocks here; nothing in this class quits the looper, so the thread keeps running.
		Looper.loop();
	}
}
