/*
 * Wraps one Volley JSON POST for a screen: send builds a GsonRequest with listeners tied to this
 * object, optionally shows a cancelable loading dialog, and queues the request on the
 * application's queue. Params, the parse callback and the dialog flag must be set before send to
 * take effect. Cancelling the dialog reaches onCancel, which cancels the stored request.
 */
package com.sytavel.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.sytavel.R;
import com.sytavel.UIApplication;

import org.json.JSONObject;

/**
 * Sends one JSON POST and hands the parsed result to the callback, showing a loading dialog
 * meanwhile. Callbacks may be set after send, as they are read when the result arrives. A failed
 * request delivers null. Cancelling the dialog cancels the request, so nothing is delivered.
 */
public class ApiRequest<T> implements TaskCancelCallback {

	Context context;
	boolean showDialog = true;
	Dialog dialog;
	ResultCallback responseListener;
	TaskCancelCallback cancelCallback;
	private ParseCallback<T> parseCallback;
	private JsonParamsBuilder paramsBuilder;
	private GsonRequest<T> request;

	public ApiRequest(Context context) {
		this.context = context;
		// The cancel handler starts as this object, so it reaches the onCancel below.
		cancelCallback = this;
	}

	public ApiRequest(Fragment fragment) {
		this(fragment.getActivity());
	}

	/**
	 * Posts params to url and parses the answer as clazz. Null params are taken from the params
	 * builder, when one is set.
	 */
	public void send(String url, JSONObject params, Class<T> clazz) {
		// Explicit params win; the builder is asked only when send gets null, so an empty
		// JSONObject never triggers it.
		if (params == null && paramsBuilder != null) {
			params = paramsBuilder.buildParams();
		}
		if (showDialog) {
			createDialog(context).show();
		}
		// The request is kept so onCancel can cancel it; a second send replaces it, and the
		// earlier request can then no longer be cancelled from here.
		request = new GsonRequest<T>(url, params, clazz, new LoadingResponseListener(this), new LoadingErrorListener(this));
		if (parseCallback != null) {
			request.setParseCallback(parseCallback);
		}
		UIApplication.getInstance().addToRequestQueue(request);
	}

	public void setCallback(ResultCallback<T> callback) {
		responseListener = callback;
	}

	/**
	 * Runs on the network thread with the parsed result and the raw JSON, before the callback.
	 */
	public void setParseCallback(ParseCallback<T> parseCallback) {
		this.parseCallback = parseCallback;
	}

	public void setParamsBuilder(JsonParamsBuilder paramsBuilder) {
		this.paramsBuilder = paramsBuilder;
	}

	/**
	 * Whether send shows the loading dialog; it does unless this is set false before send.
	 */
	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	Dialog createDialog(Context context) {
		// Inflated without a parent, since the dialog takes it as its content view.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.common_dialog_base, null);
		dialog = new Dialog(context, R.style.customDialogTheme);
		dialog.setCancelable(true);
		dialog.setContentView(dialogView);
		dialog.setOnCancelListener(new CallbackCancelListener(this));
		return dialog;
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onCancel() {
		if (request != null) {
			request.cancel();
		}
	}
}
