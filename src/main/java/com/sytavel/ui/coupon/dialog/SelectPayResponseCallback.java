/*
 * Handles the buyEcoupon reply for SelectCountDialogFragment and branches on the fragment's
 * obtainType. A null reply toasts a generic error, and a non-200 key toasts the server's alert
 * message.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.CouponPayInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

final class SelectPayResponseCallback implements
		ResponseListener<CouponPayInfo> {

	final SelectCountDialogFragment fragment;

	SelectPayResponseCallback(SelectCountDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(CouponPayInfo response, VolleyError error) {
		if (response == null) {
			CommonUtils.showToastResource(
					com.sytavel.R.string.response_null, 0);
		} else {
			if (response.getKey() == 200) {
				// For "1" the flow continues in Alipay and this dialog stays open. For "2" it
				// reloads the useStatus 0 list and the user info, then shows the message and
				// closes. Any other obtainType does nothing on success.
				if ("1".equals(fragment.obtainType)) {
					fragment.openAlipay(response.data);
				} else if ("2".equals(fragment.obtainType)) {
					fragment.getActivity().sendBroadcast(
							new Intent()
									.setAction(
											"ANDROID.ACTION.COUPON_LOAD_ACTION")
									.putExtra("action", 2).putExtra("useStatus", 0));
					fragment.getActivity().sendBroadcast(
							new Intent()
									.setAction(
											"ANDROID.ACTION.COUPON_LOAD_USERINFO_ACTION"));
					fragment.showDetailInfo(response);
				}
			} else {
				CommonUtils.showToast(response.getAlertMsg(), 0);
			}
		}
	}
}
