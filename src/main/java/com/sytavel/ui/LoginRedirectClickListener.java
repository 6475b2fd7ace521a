/*
 * Dialog button listener for IntegralSweepstakes. It closes the dialog, clears the stored login
 * through UserPrefs.logout, and opens LoginActivity with the FROM_SETTING origin under request
 * code 57.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.util.UserPrefs;

class LoginRedirectClickListener implements DialogInterface.OnClickListener {

    final IntegralSweepstakes sweepstakes;

    LoginRedirectClickListener(final IntegralSweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        UserPrefs.logout();
        final Intent in = new Intent();
        in.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
        in.setClass(sweepstakes.self, LoginActivity.class);
        sweepstakes.startActivityForResult(in, 57);
    }
}
