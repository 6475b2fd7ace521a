/*
 * Handles the reply to the post-payment callback URL from SelectCountDialogFragment. Key 200
 * broadcasts one reload (action 2, useStatus 0) and closes the dialog through dismissLater. Other
 * keys toast the server's alert message, and a null reply toasts a generic error; in both cases
 * the dialog stays open.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

final class SelectCountResponseCallback implements
		ResponseListener<ModelUtil> {

	final SelectCountDialogFragment fragment;

	SelectCountResponseCallback(SelectCountDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ModelUtil response, VolleyError error) {
		if (response == null) {
			CommonUtils.showToastResource(
					com.sytavel.R.string.response_null, 0);
		} else {
			if (response.getKey() == 200) {
				fragment.getActivity().sendBroadcast(
						new Intent()
								.setAction(
										"ANDROID.ACTION.COUPON_LOAD_ACTION")
								.putExtra("action", 2).putExtra("useStatus", 0));
				fragment.dismissLater();
			} else {
				CommonUtils.showToast(response.getAlertMsg(), 0);
			}
		}
	}
}
