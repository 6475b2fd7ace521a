/*
 * Button handler for the dialog that AccountInfoCallback shows on a 401 reply with an alert text.
 * It dismisses the dialog, logs out through UserPrefs and starts LoginActivity for a result with
 * request code 57 and FromWhereType.FROM_SETTING. This matches the no-dialog path in that
 * callback.
 */
package com.sytavel.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.LoginActivity;
import com.sytavel.util.UserPrefs;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final AccountInfoCallback parent;

    LoginDialogClickListener(AccountInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserPrefs.logout();
        Intent intent = new Intent();
        intent.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
        intent.setClass(parent.adapter.activity, LoginActivity.class);
        parent.adapter.activity.startActivityForResult(intent, 57);
    }
}
