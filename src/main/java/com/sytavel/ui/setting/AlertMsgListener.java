/*
 * Shows the server's alert message after a settings save: when the returned AccountInfo has a
 * non-empty alertMsg, a dialog opens whose click goes to ConfirmClickListener, which may finish
 * the screen.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;

import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

class AlertMsgListener implements ResultCallback<AccountInfo> {
	final SettingEditActivity activity;
	/**
	 * ConfirmClickListener reads this list as the order addresses it sets on takeOutData.
	 */
	final ArrayList list;
	AlertMsgListener(SettingEditActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onSuccess(AccountInfo accountInfo) {
		// With null info or an empty message no dialog opens, and nothing here closes the screen.
		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.alertMsg)) {
			CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(activity.activity, 145, accountInfo.alertMsg, false);
			alterDialog.setClickListener(new ConfirmClickListener(this, accountInfo));
			alterDialog.show(activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
		}
	}
}
