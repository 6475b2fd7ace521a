/*
 * Global runtime switches, plus a data directory fixed under external storage when the class
 * loads.
 */
package com.sytavel;

import android.os.Environment;

import java.io.File;

public class AppConfig {
	public static File externalStorage = Environment.getExternalStorageDirectory();
	
	public static boolean debugMode = true;
	
	/**
	 * Computed once from externalStorage at class initialization. Reassigning externalStorage
	 * later leaves this path unchanged.
	 */
	public static final String appDir = externalStorage + "/app_data/project/ordering/";
	
	public static int timeoutMillis = 60 * 1000;

	public static boolean logEnabled = true;
	
	public static boolean cacheEnabled = true;
}
