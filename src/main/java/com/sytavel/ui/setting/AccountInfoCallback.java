/*
 * Handles the account-info reply on the settings edit screen: it stores the result on the
 * activity, hides the header view, shows any alert message in a dialog, and calls showAccountInfo
 * only when the key is 200.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;

class AccountInfoCallback implements ResponseListener<AccountInfo> {
	final SettingEditActivity activity;
	AccountInfoCallback(SettingEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(AccountInfo accountInfo, VolleyError volleyError) {
		// The field is set before the null check, so a reply with null info clears any earlier
		// accountInfo; volleyError is never read here.
		activity.accountInfo = accountInfo;
		if(activity.accountInfo != null){
			activity.headerView.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(accountInfo.getAlertMsg())) {
				CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(activity.activity, 145, accountInfo.alertMsg);
				alterDialog.show(activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }
			// The account is shown only for key 200, after any alert has been shown.
			if(accountInfo.getKey() == 200){
				activity.showAccountInfo();
			}
		}
	}
}
