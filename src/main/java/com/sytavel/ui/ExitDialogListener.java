/*
 * Dialog click handler that finishes the owner's activity on any button, without dismissing the
 * dialog first.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final GoldListShopInfoCallback owner;

    ExitDialogListener(GoldListShopInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
