/*
 * Handles the prompt raised from the coupon detail dialog. The positive button starts UpdateTel
 * for result with request code 7, and the result comes back to CouponDetailDialogFragment. The
 * prompt closes on any button.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.setting.UpdateTel;

final class UpdateTelClickListener implements
		DialogInterface.OnClickListener {

	final CouponDetailDialogFragment fragment;

	UpdateTelClickListener(CouponDetailDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent returnIntent = new Intent();
			returnIntent.setClass(fragment.getActivity(), UpdateTel.class);
			fragment.startActivityForResult(returnIntent, 7);
		}
		dialog.dismiss();
	}
}
