/*
 * Submit-confirmation handler. Positive submits the order request, and neutral ends the submit
 * state and closes the cart. Any other button does nothing more, and every choice dismisses the
 * dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CartDialogClickListener implements DialogInterface.OnClickListener {
    final OrderCart cart;

    CartDialogClickListener(OrderCart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            cart.submitOrderRequest();
        } else if (i == DialogInterface.BUTTON_NEUTRAL) {
            cart.finishSubmit();
            cart.finish();
        }
        dialogInterface.dismiss();
    }
}
