/*
 * Handles the server's reply to a request made from DonateDialogFragment. Only a null response
 * counts as failure; the VolleyError is not read. A null response shows a generic error toast. Key
 * 200 sends two reload broadcasts and then shows the result, and any other key shows the server's
 * alert message.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.CouponPayInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

final class DonateResponseCallback implements
		ResponseListener<CouponPayInfo> {

	final DonateDialogFragment fragment;

	DonateResponseCallback(DonateDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(CouponPayInfo response, VolleyError error) {
		if (response == null) {
			CommonUtils.showToastResource(
					com.sytavel.R.string.response_null, 0);
		} else {
			if (response.getKey() == 200) {
				// Sends COUPON_LOAD_ACTION with action 2 twice, once for useStatus 0 and once for
				// useStatus 1, so receivers reload for each value.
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
				fragment.showResult(response);
			} else {
				CommonUtils.showToast(response.getAlertMsg(), 0);
			}
		}
	}
}
