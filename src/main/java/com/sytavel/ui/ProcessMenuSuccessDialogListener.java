/*
 * Success-dialog click handler for message 1 of ProcessMenuHandler. The positive button opens the
 * order history through handler.menu, and every button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class ProcessMenuSuccessDialogListener implements
        DialogInterface.OnClickListener {
    final ProcessMenuHandler handler;

    ProcessMenuSuccessDialogListener(
            com.sytavel.ui.ProcessMenuHandler processMenuHandler) {
        this.handler = processMenuHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            handler.menu.openOrderHistory();
        }
        dialog.dismiss();
    }
}
