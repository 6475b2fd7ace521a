/*
 * Reorder-confirmation click handler for message 4 of ProcessMenuHandler. The positive button
 * calls submitOrder on the handler's menu, and any button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class ProcessMenuReorderDialogListener implements DialogInterface.OnClickListener {
    final ProcessMenuHandler handler;

    ProcessMenuReorderDialogListener(ProcessMenuHandler processMenuHandler) {
        this.handler = processMenuHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            handler.menu.submitOrder();
        }
        dialog.dismiss();
    }
}
