/*
 * Handles the reset-password reply. A result with a non-empty alert message appears in a dialog
 * whose DismissDialogClickListener may close the activity. A null result or an empty message
 * instead shows the localized noNetwork alert.
 */
package com.sytavel.ui.member;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class VerifyCodeResultCallback implements ResultCallback<ModelUtil> {
	final ForgotPasswordActivity activity;

	VerifyCodeResultCallback(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ModelUtil result) {
		if (result != null && !TextUtils.isEmpty(result.getAlertMsg())) {
			CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(activity.self, 0x91, result.alertMsg);
			dialog.setClickListener(new DismissDialogClickListener(this, result));
			dialog.show(activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
		} else {
			CheckAlterDialog.showAlterDialog(activity.self, activity.getSupportFragmentManager(), activity.localize("noNetwork"));
		}
	}
}
