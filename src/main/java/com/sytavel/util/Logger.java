/*
 * Thin static wrappers over Log.d for plain values, string arrays and Gson dumps of whole objects.
 */
package com.sytavel.util;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Arrays;

/**
 * Debug log of the app. Every line goes to logcat under one tag.
 */
public class Logger {

	private static final String TAG = "sytavel";

	public static void debug(Object message) {
		// valueOf turns a null message into "null" rather than failing.
		Log.d(TAG, String.valueOf(message));
	}

	public static void logValues(String[] values) {
		Log.d(TAG, Arrays.toString(values));
	}

	/**
	 * Logs the object's fields as JSON.
	 */
	public static void dump(Object object) {
		Log.d(TAG, new Gson().toJson(object));
	}
}
