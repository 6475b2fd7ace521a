/*
 * Handles the server reply for a coupon action started in MyCouponDetailDialogFragment. A null
 * reply shows a generic error toast. Key 200 triggers reload broadcasts and shows the use result,
 * and any other key toasts the server's alert message.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

final class MyCouponResponseCallback implements
		ResponseListener<ModelUtil> {

	final MyCouponDetailDialogFragment fragment;

	MyCouponResponseCallback(MyCouponDetailDialogFragment fragment) {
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
				// Besides the two COUPON_LOAD_ACTION reloads for useStatus 0 and 1, success also
				// broadcasts COUPON_LOAD_USERINFO_ACTION before the fragment displays the result.
				fragment.getActivity().sendBroadcast(
						new Intent()
								.setAction(
										"ANDROID.ACTION.COUPON_LOAD_USERINFO_ACTION"));
				fragment.showUseResult(response);
			} else {
				CommonUtils.showToast(response.getAlertMsg(), 0);
			}
		}
	}
}
