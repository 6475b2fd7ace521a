/*
 * Dialog click handler. Any button other than positive re-runs the takeout availability check with
 * false, and every button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CartDeclineListener implements DialogInterface.OnClickListener {
    final OrderCart cart;

    CartDeclineListener(OrderCart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            cart.checkTakeoutAvailability(false);
        }
        dialog.dismiss();
    }
}
