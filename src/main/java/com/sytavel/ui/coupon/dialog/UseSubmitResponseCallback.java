/*
 * Handles the useEcoupon reply for UseDialogFragment. A null reply toasts a generic error and
 * keeps the dialog open. Key 200 reloads for useStatus 0 and 1 and shows the server message in an
 * info dialog, and any other key toasts the alert message.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

final class UseSubmitResponseCallback implements
		ResponseListener<ModelUtil> {

	final UseDialogFragment fragment;

	UseSubmitResponseCallback(UseDialogFragment fragment) {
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
				fragment.getActivity().sendBroadcast(
						new Intent()
								.setAction(
										"ANDROID.ACTION.COUPON_LOAD_ACTION")
								.putExtra("action", 2).putExtra("useStatus", 1));
				fragment.showUseInfo(response);
			} else {
				CommonUtils.showToast(response.getAlertMsg(), 0);
			}
			// Runs for any non-null reply, success or not, so the use dialog closes after the info
			// dialog or the toast.
			fragment.dismiss();
		}
	}
}
