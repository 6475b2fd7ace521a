/*
 * Dismiss handler that closes the cart screen whenever the dialog goes away, whatever dismissed
 * it.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CartDismissListener implements DialogInterface.OnDismissListener{
    final CartMenuCallback owner;

    CartDismissListener(CartMenuCallback cb) {
        owner = cb;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.cart.finish();
    }
}
