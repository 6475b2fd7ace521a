/*
 * Login redirect reached through PrizeInfosCallback's sweepstakes field. It dismisses the dialog,
 * logs out through UserPrefs, and starts LoginActivity for request 57 with the FROM_SETTING
 * origin.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.util.UserPrefs;

class LoginRedirectDismissListener implements DialogInterface.OnClickListener {

    final PrizeInfosCallback parent;

    LoginRedirectDismissListener(final PrizeInfosCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        UserPrefs.logout();
        final Intent in = new Intent();
        in.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
        in.setClass(parent.sweepstakes.self, LoginActivity.class);
        parent.sweepstakes.startActivityForResult(in, 57);
    }
}
