/*
 * Handles the reply to the account request that MessageCenterAdapter.loadAccountInfo sends for a
 * tapped message row. It first stores the parsed AccountInfo on the adapter, then branches on the
 * reply. A 401 key logs the user out and opens LoginActivity, through a dialog when the reply
 * carries an alert text. A 200 key copies the profile fields into UserPrefs and hands the row to
 * adapter.handlePush, and a null reply shows a network-error dialog.
 */
package com.sytavel.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class AccountInfoCallback implements ResponseListener<AccountInfo> {
    final MessageCenterAdapter adapter;
    final MessageCenterItem item;

    AccountInfoCallback(MessageCenterAdapter adapter, MessageCenterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onResponse(AccountInfo object, com.android.volley.VolleyError error) {
        // Assigned before any branch so that handlePush, which reads adapter.accountInfo for push
        // type 6, sees this reply. A null reply also overwrites the previous value with null.
        adapter.accountInfo = object;
        if (object != null) {
            if (object.getKey() == 401) {
                if (!TextUtils.isEmpty(object.getAlertMsg())) {
                    // The dialog's button goes through LoginDialogClickListener, which logs out
                    // and opens LoginActivity the same way as the branch below.
                    CheckAlterDialog mAlertDialog = CheckAlterDialog.createAlterDialog(adapter.activity, 145, object.alertMsg, false);
                    mAlertDialog.setClickListener(new LoginDialogClickListener(this));
                    mAlertDialog.show(adapter.activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");

                } else {
                    // With no alert text, logout and the login redirect happen at once, without a
                    // dialog.
                    UserPrefs.logout();
                    Intent intent = new Intent();
                    intent.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
                    intent.setClass(adapter.activity, LoginActivity.class);
                    adapter.activity.startActivityForResult(intent, 57);
                }

            } else {
                if (object.getKey() == 200) {
                    UserPrefs.setUserIcon(adapter.accountInfo.data.userIcon);
                    UserPrefs.saveUserNames(adapter.accountInfo.data.userName, adapter.accountInfo.data.nickname, adapter.accountInfo.data.number);
                    UserPrefs.saveAccount(adapter.accountInfo.data.userName, adapter.accountInfo.data.email, adapter.accountInfo.data.mobile);

                    // An empty mobile saves a null phone with -1 instead of the reply's
                    // dataVerify. For example, mobile "" saves (null, -1), while a filled mobile
                    // saves (mobile, dataVerify).
                    if (TextUtils.isEmpty(adapter.accountInfo.data.mobile)) {
                        UserPrefs.saveBindingPhone(null, -1);
                    } else {
                        UserPrefs.saveBindingPhone(adapter.accountInfo.data.mobile, adapter.accountInfo.data.dataVerify);
                    }

                    UserPrefs.setScore(adapter.accountInfo.data.integral);

                    // Called only after the prefs are saved, so the screen opened for the item can
                    // read fresh account data. Keys other than 200 and 401 open nothing.
                    adapter.handlePush(item);
                }
                // Share text and link are stored for every non-401 reply that carries data, not just for 200.
                if (adapter.accountInfo.getDate() != null) {
                    UserPrefs.setShareMessageContent(adapter.accountInfo.getDate().shareMessageConnent);
                    UserPrefs.setShareMessageUrl(adapter.accountInfo.getDate().shareMessageURL);
                }
            }
        } else {
            // Only a null reply reaches here; the VolleyError argument is never read.
            CheckAlterDialog.createAlterDialog(adapter.activity, 145, LanguageManager.getText("netWorkError")).show(adapter.activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }
    }
}
