/*
 * Handles the alert dialog's click after a settings save. On key 200 it saves the nickname in
 * UserPrefs, returns RESULT_OK with either takeOutData, whose order addresses are set from the
 * listener's list, or the AccountInfo itself, and finishes the activity; on any other key it only
 * dismisses the dialog.
 */
package com.sytavel.ui.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.UserPrefs;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AlertMsgListener listener;
	final AccountInfo info;
	ConfirmClickListener(AlertMsgListener listener, AccountInfo info) {
		this.listener = listener;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (info.key == 200) {
			UserPrefs.setNicknameOnly(listener.activity.nicknameText.getText().toString());
			if (listener.activity.takeOutData != null) {
				listener.activity.takeOutData.setOrderAddress(listener.list);
				Intent data = new Intent();
				data.putExtra("TakeOutData", listener.activity.takeOutData);
				listener.activity.setResult(Activity.RESULT_OK, data);
			} else {
				Intent data = new Intent();
				data.putExtra("AccountInfo", info);
				listener.activity.setResult(Activity.RESULT_OK, data);
			}
			listener.activity.finish();
		}
		dialog.dismiss();

	}
}
