/*
 * Sends a GET request (Volley method 0) for a JSON object while a progress dialog is shown, and
 * hands the parsed object to the caller's listener. The constructor shows the dialog at once.
 * parseNetworkResponse dismisses it on every parse outcome, and deliverError dismisses it when
 * Volley reports a failure. While parsing, the raw body is saved to UserPrefs when it mentions
 * update, and an APP_REFERER value is stored as the network key.
 */
package com.sytavel.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.sytavel.R;

/**
 * 请求进度导json数据对象
 */
public class ProgressJsonRequest extends JsonRequest {

	/**
	 * Holds the dialog from the latest createDialog call; dismissDialog only reaches this one.
	 */
	Dialog dialog;
	private final Response.Listener<JSONObject> callback;

	@Override
	protected void deliverResponse(Object response) {
		notifyResponse((JSONObject) response);
	}

	@Override
	public void deliverError(VolleyError error) {
		dismissDialog();
		super.deliverError(error);
	}

	public ProgressJsonRequest(Context context, String url,
			Response.Listener<JSONObject> callback) {
		super(0, url, null, callback, null);
		this.callback = callback;
		// The dialog is cancelable, so the back key can hide it while the request keeps running.
		createDialog(context, true).show();
	}

	public Dialog createDialog(Context context, boolean isCancelable) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View mAlterDialogLayout = mInflater
				.inflate(R.layout.login_progressdialog, null);
		dialog = new Dialog(context, R.style.dialogStyle);
		dialog.setCancelable(isCancelable);
		dialog.setContentView(mAlterDialogLayout);
		return dialog;
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected void notifyResponse(JSONObject response) {
		callback.onResponse(response);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> parsed = null;
		try {
			// An unknown charset name from parseCharset ends up in the UnsupportedEncodingException branch.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Logger.debug("jsonObject-->>" + jsonString);
			// This is a plain substring test, so the word update anywhere in the body, in a key or
			// a value, stores the whole body.
			if(!TextUtils.isEmpty(jsonString)) {
				if(jsonString.contains("update")) {
					UserPrefs.setUpdateInfo(jsonString);
				}
			}

			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject jObject = new JSONObject(jsonString);
				if(jObject.has("APP_REFERER")) {
					UserPrefs.setNetworkKey(jObject.getString("APP_REFERER"));
				}
			}
			dismissDialog();
			// An empty body skips both checks above and makes this constructor throw
			// JSONException, which ends as a ParseError.
			parsed = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			dismissDialog();
			parsed = Response.error(new ParseError(e));
		} catch (JSONException je) {
			dismissDialog();
			parsed = Response.error(new ParseError(je));
		}
		return parsed;
	}

}
