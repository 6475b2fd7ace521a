/*
 * Handles a dialog on an AccountCheckBase screen: the positive button opens LoginActivity for a
 * result with request code 118, and every button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectClickListener2 implements DialogInterface.OnClickListener {

    final AccountCheckBase accountCheck;

    LoginRedirectClickListener2(AccountCheckBase base) {
        this.accountCheck = base;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent();
            intent.setClass(accountCheck.self, LoginActivity.class);
            accountCheck.startActivityForResult(intent, 118);
        }

        dialogInterface.dismiss();
    }
}
