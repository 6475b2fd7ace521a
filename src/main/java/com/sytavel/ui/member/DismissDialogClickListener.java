/*
 * Handles a button press on the reset-password reply dialog. Whichever button is pressed, the
 * dialog is dismissed, and the forgot-password activity also closes when the response key is 200.
 */
package com.sytavel.ui.member;

import android.content.DialogInterface;

import com.sytavel.ui.models.ModelUtil;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final ModelUtil result;

	final VerifyCodeResultCallback callback;

	DismissDialogClickListener(VerifyCodeResultCallback c, ModelUtil result) {
		callback = c;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (result.key == 200) {
			callback.activity.finish();
		}
		dialog.dismiss();
	}

}
