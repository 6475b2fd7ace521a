/*
 * Any button on the alert finishes the order detail screen. The dialog is not dismissed separately
 * first.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

    final CarryFreeCallback parent;

    FinishDialogListener(CarryFreeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.detail.finish();
    }
}
