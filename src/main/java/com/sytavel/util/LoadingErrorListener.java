/*
 * Volley error handler for an ApiRequest. It dismisses the dialog, then reports the failure as
 * onSuccess(null), so listeners must treat a null result as an error.
 */
package com.sytavel.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadingErrorListener implements Response.ErrorListener {

	final ApiRequest owner;

	LoadingErrorListener(ApiRequest apiRequest) {
		owner = apiRequest;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.dismissDialog();
		if (owner.responseListener != null){
			owner.responseListener.onSuccess(null);
		}
	}
}
