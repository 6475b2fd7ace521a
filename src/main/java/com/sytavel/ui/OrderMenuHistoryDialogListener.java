/*
 * Dialog click handler for OrderMenuHistory that calls applyLocale only on the positive button;
 * every button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class OrderMenuHistoryDialogListener implements DialogInterface.OnClickListener {
    final OrderMenuHistory history;

    OrderMenuHistoryDialogListener(OrderMenuHistory orderMenuHistory) {
        this.history = orderMenuHistory;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            history.applyLocale();
        }
        dialog.dismiss();
    }
}
