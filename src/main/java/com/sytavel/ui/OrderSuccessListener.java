/*
 * Dialog click handler for the order-success alert; it moves the order screen to the user's
 * orders, then dismisses.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class OrderSuccessListener implements DialogInterface.OnClickListener {
    final ProcessOrderHandler owner;

    OrderSuccessListener(ProcessOrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.order.gotoMyOrders();
        dialog.dismiss();
    }
}
