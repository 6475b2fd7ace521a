/*
 * Handles the login prompt raised from the donate dialog. The positive button opens LoginActivity
 * tagged with FromWhereType.FROM_E_COUPON, and the prompt closes on any button.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.FromWhereType;

final class DonateLoginClickListener implements
		DialogInterface.OnClickListener {

	final DonateDialogFragment fragment;
	final int requestCode;

	DonateLoginClickListener(DonateDialogFragment fragment, int requestCode) {
		this.fragment = fragment;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent returnIntent = new Intent();
			returnIntent.setClass(fragment.getActivity(), LoginActivity.class);
			returnIntent.putExtra("FromWhereType", FromWhereType.FROM_E_COUPON);
			// Started from DonateDialogFragment, so the login result comes back there under
			// requestCode.
			fragment.startActivityForResult(returnIntent, requestCode);
		}
		dialog.dismiss();
	}
}
