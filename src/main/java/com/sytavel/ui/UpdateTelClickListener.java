/*
 * Dialog listener for AccountCheckBase. The positive button opens UpdateTel for request 119, and
 * every button, positive or not, dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.setting.UpdateTel;

class UpdateTelClickListener implements DialogInterface.OnClickListener {

    final AccountCheckBase base;

    UpdateTelClickListener(final AccountCheckBase base) {
        this.base = base;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            final Intent in = new Intent();
            in.setClass(base.self, UpdateTel.class);
            base.startActivityForResult(in, 119);
        }
        dialog.dismiss();
    }
}
