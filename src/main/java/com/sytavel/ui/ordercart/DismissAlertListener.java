/*
 * Alert button handler that closes the coupon dialog owned by the given CouponVerifyCallback,
 * whichever button is pressed.
 */
package com.sytavel.ui.ordercart;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
	final CouponVerifyCallback parent;

	DismissAlertListener(CouponVerifyCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.dialog.dismiss();
	}
}
