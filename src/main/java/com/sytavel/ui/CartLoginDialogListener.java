/*
 * Login-prompt click handler. The positive button launches the login screen for a result, marking
 * it as coming from the order cart and passing the shop id. Every button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

class CartLoginDialogListener implements DialogInterface.OnClickListener {
    final int type;
    final OrderCart cart;

    CartLoginDialogListener(OrderCart cart, int type) {
        this.cart = cart;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // login to ordering account.
                Intent login = new Intent();
                login.setClass(cart.cartContext, LoginActivity.class);
                login.putExtra("FromWhereType", FromWhereType.FROM_ORDER_CART);
                login.putExtra("shopId", cart.shopId);
                // The request code is 49 when type is 0 and 71 otherwise, so the two prompt types
                // come back under different request codes.
                cart.startActivityForResult(login, type == 0 ? 49 : 71);
                break;
        }
        dialog.dismiss();
    }
}
