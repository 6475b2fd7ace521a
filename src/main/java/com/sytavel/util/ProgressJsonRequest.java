package com.sytavel.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.v;
import com.android.volley.x;
import com.android.volley.toolbox.j;
import com.android.volley.toolbox.w;
import com.sytavel.R;

/**
 * 请求进度导json数据对象
 */
public class ProgressJsonRequest extends w {

	Dialog dialog;
	private final x<JSONObject> callback;

	@Override
	protected void b(Object response) {
		notifyResponse((JSONObject) response);
	}

	/**
	 * The loading dialog is shown as soon as the request object is built, so the context must be
	 * able to host a dialog.
	 */
	public ProgressJsonRequest(Context context, String url,
			x<JSONObject> callback) {
		super(0, url, null, callback, null);
		this.callback = callback;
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
		callback.a(response);
	}

	/**
	 * Every path, whether parsing succeeds or fails, dismisses the dialog before returning.
	 */
	@Override
	protected v<JSONObject> a(m response) {
		v<JSONObject> parsed = null;
		try {
			// An unknown charset name from j.a ends up in the UnsupportedEncodingException branch.
			String jsonString = new String(response.b, j.a(response.c));
			Logger.log("jsonObject-->>" + jsonString);
			if(!TextUtils.isEmpty(jsonString)) {
				// A body containing "update" anywhere is stored whole, not just when a matching
				// key exists.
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
			// An empty body skips both checks above and then fails here with a JSONException.
			parsed = v.a(new JSONObject(jsonString),
					j.a(response));
		} catch (UnsupportedEncodingException e) {
			dismissDialog();
			parsed = v.a(new o(e));
		} catch (JSONException je) {
			dismissDialog();
			parsed = v.a(new o(je));
		}
		return parsed;
	}

}
