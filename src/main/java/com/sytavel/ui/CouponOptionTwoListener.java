/*
 * Dialog click handler that, on any button, ends the order screen with result value 2, then closes
 * the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CouponOptionTwoListener implements DialogInterface.OnClickListener {
    final ProcessOrderHandler owner;

    CouponOptionTwoListener(ProcessOrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.order.finishWithResult(2);
        dialog.dismiss();
    }
}
