/*
 * Volley success handler for an ApiRequest. It dismisses the loading dialog first, then passes the
 * raw response object to the response listener, if one is set.
 */
package com.sytavel.util;

import com.android.volley.Response;

class LoadingResponseListener implements Response.Listener {
	
	final ApiRequest owner;

	LoadingResponseListener(ApiRequest apiRequest){
		owner = apiRequest;
	}

	@Override
	public void onResponse(Object result) {
		owner.dismissDialog();
		if (owner.responseListener != null)
			owner.responseListener.onSuccess(result);
	}	
}
