/*
 * Dialog click handler that, on any button, asks the order screen to submit its order if it is
 * valid, then closes the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CancelOrderListener implements DialogInterface.OnClickListener {
    final ProcessOrderHandler owner;

    CancelOrderListener(ProcessOrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.order.submitOrderIfValid();
        dialog.dismiss();
    }
}
