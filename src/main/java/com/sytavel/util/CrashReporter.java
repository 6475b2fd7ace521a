/*
 * Queues the log text, as errorInfo, for a POST to CrashHandler's log URL at construction.
 */
package com.sytavel.util;

import com.sytavel.UIApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a log text to the server's error log, as CrashHandler does with crashes.
 */
public class CrashReporter {

	public CrashReporter(String log) {
		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("errorInfo", log);
			// With no listener the answer is dropped: JsonParamRequest has nothing to deliver it
			// to.
			UIApplication.getInstance().addToRequestQueue(new JsonStringRequest(CrashHandler.SAVE_LOG_URL, reqJson, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
