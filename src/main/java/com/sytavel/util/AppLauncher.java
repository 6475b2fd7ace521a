/*
 * Opens another installed app by package name through its launch intent.
 */
package com.sytavel.util;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {

	/**
	 * Starts the installed app with this package name. Returns false when it is not installed.
	 */
	public static boolean launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Null also comes back for an installed package that has no launcher activity.
		if (intent == null) {
			return false;
		}
		context.startActivity(intent);
		return true;
	}
}
