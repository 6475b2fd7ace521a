/*
 * Concrete JsonParamRequest for POSTs whose answer is wanted as text, decoded with the charset the
 * response declares; it takes the listener pair only.
 */
package com.sytavel.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * POSTs the JSON params and delivers the answer as the raw string.
 */
public class JsonStringRequest extends JsonParamRequest<String> {

	public JsonStringRequest(String url, JSONObject params, Response.Listener<String> listener) {
		// With a null error listener, a failure reaches no one.
		this(url, params, listener, null);
	}

	public JsonStringRequest(String url, JSONObject params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, params, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// parseCharset reads the Content-Type header and, when that names no charset, uses
			// Volley's default of ISO-8859-1.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform default.
			parsed = new String(response.data);
		}
		// The string is returned with cache headers parsed from the response.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
