/*
 * Base Volley request for the app's JSON POSTs. The params object becomes the UTF-8 body, every
 * send carries device and session headers, and results go to whichever listener style the
 * constructor received. Subclasses supply parseNetworkResponse.
 */
package com.sytavel.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley request whose body is the JSON params, sent as UTF-8. The headers name the device, the
 * signed-in user and the key the server handed out last ("APP_REFERER").
 * The result goes to a ResponseListener (result or null with the error), or to a Volley
 * listener pair.
 */
public abstract class JsonParamRequest<T> extends Request<T> {

	private static final String PROTOCOL_CHARSET = "utf-8";

	private final JSONObject params;
	private ResponseListener<T> responseListener;
	private Response.Listener<T> listener;

	public JsonParamRequest(int method, String url, JSONObject params, ResponseListener<T> responseListener) {
		// No Volley error listener in this form; failures reach responseListener through the
		// deliverError override.
		super(method, url, null);
		this.params = params;
		this.responseListener = responseListener;
	}

	/**
	 * No caller asks for a mode other than the plain JSON body, which every mode sends here.
	 */
	public JsonParamRequest(int method, String url, JSONObject params, ResponseListener<T> responseListener, int encryptionMode) {
		this(method, url, params, responseListener);
	}

	public JsonParamRequest(int method, String url, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// device_token is always sent; the two optional headers are left out when their stored
		// value is null.
		headers.put("device_token", DeviceTokenManager.getInstance().getDeviceId());
		putHeader(headers, "OAUTH_TOKEN", UserPrefs.getOauthToken());
		putHeader(headers, "APP_REFERER", UserPrefs.getNetworkKey());
		return headers;
	}

	private static void putHeader(Map<String, String> headers, String name, String value) {
		if (value != null) {
			headers.put(name, value);
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + PROTOCOL_CHARSET;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Null params mean a request with no body.
		if (params == null) {
			return null;
		}
		try {
			return params.toString().getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// responseListener takes precedence; when neither listener is set, the result is dropped.
		if (responseListener != null) {
			responseListener.onResponse(response, null);
		} else if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		if (responseListener != null) {
			responseListener.onResponse(null, error);
		} else {
			// Without a responseListener, Volley's own handling passes the error to the error
			// listener given to the constructor.
			super.deliverError(error);
		}
	}
}
