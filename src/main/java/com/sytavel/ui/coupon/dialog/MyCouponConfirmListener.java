/*
 * Handles the confirm prompt for MyCouponDetailDialogFragment. The positive button opens the
 * fragment's use dialog, and the prompt closes on any button.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.DialogInterface;

final class MyCouponConfirmListener implements
		DialogInterface.OnClickListener {

	final MyCouponDetailDialogFragment fragment;

	MyCouponConfirmListener(MyCouponDetailDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			fragment.openUseDialog();
		}
		dialog.dismiss();
	}
}
