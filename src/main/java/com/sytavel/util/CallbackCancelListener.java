/*
 * Handles a dialog cancel for an ApiRequest by running its cancelCallback, if one is set, and then
 * clearing it, so the callback fires at most once.
 */
package com.sytavel.util;

import android.content.DialogInterface;

class CallbackCancelListener implements DialogInterface.OnCancelListener {
	
	final ApiRequest owner;

	CallbackCancelListener(ApiRequest apiRequest) {
		owner = apiRequest;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.cancelCallback != null){
			owner.cancelCallback.onCancel();
		}
		owner.cancelCallback = null;
	}
}
