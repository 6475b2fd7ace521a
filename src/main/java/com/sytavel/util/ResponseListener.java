/*
 * JsonParamRequest calls it with (result, null) on success and (null, error) on failure.
 */
package com.sytavel.util;

import com.android.volley.VolleyError;

/**
 * Receives a request's result, or null and the error when it failed.
 */
public interface ResponseListener<T> {
	public void onResponse(T response, VolleyError error);
}
