/*
 * Dialog click handler that dismisses the dialog, logs the user out, and opens the login screen
 * marked as coming from settings. Request code 57 returns the login result to the owner's
 * activity.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.util.UserPrefs;

class LoginPromptListener implements DialogInterface.OnClickListener {
    final GoldListShopInfoCallback owner;

    LoginPromptListener(GoldListShopInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserPrefs.logout();
        Intent login = new Intent();
        login.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
        login.setClass(owner.activity.self, LoginActivity.class);
        owner.activity.startActivityForResult(login, 57);
    }
}
