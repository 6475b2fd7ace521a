/*
 * Answers the confirm prompt shown by UseDialogFragment. Positive submits the use request,
 * negative also closes the use dialog itself, and the prompt closes on any button.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.DialogInterface;

final class UseConfirmListener implements
		DialogInterface.OnClickListener {

	final UseDialogFragment fragment;

	UseConfirmListener(UseDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			fragment.submitUse();
		}
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			fragment.dismiss();
		}
		dialog.dismiss();
	}
}
