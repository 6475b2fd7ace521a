/*
 * Dialog click handler that closes the order cart screen on any button, reaching the cart through
 * the owning menu callback.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CartAlterClickListener implements DialogInterface.OnClickListener{
    final CartMenuCallback owner;

    CartAlterClickListener(CartMenuCallback cb) {
        owner = cb;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cart.finish();
    }
}
