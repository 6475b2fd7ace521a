/*
 * Dialog click handler that only dismisses the dialog, for any button, and makes no change to the
 * cart.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CartDismissOnlyListener implements DialogInterface.OnClickListener{
    final OrderCart cart;

    CartDismissOnlyListener(OrderCart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
