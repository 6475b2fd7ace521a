/*
 * Dialog click handler that, on any button, ends the order screen with result value 1, then closes
 * the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CouponOptionOneListener implements DialogInterface.OnClickListener {
    final ProcessOrderHandler owner;

    CouponOptionOneListener(ProcessOrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.order.finishWithResult(1);
        dialog.dismiss();
    }
}
