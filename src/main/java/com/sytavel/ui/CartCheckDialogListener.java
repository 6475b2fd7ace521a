/*
 * Confirmation-dialog click handler. The positive button opens order processing on the cart with
 * the flag fixed at construction, and every button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CartCheckDialogListener implements DialogInterface.OnClickListener {
    final boolean flag;
    final OrderCart cart;

    CartCheckDialogListener(OrderCart cart, boolean flag) {
        this.cart = cart;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                cart.openProcessOrder(flag);
                break;
        }
        dialog.dismiss();
    }
}
