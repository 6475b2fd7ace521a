/*
 * Phone-update prompt handler. The positive button opens the phone update screen for a result,
 * marked as coming from the order cart and carrying the shop id from the data container. Every
 * button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.setting.UpdateTel;

// update phone number.
class CartUpdateTelListener implements DialogInterface.OnClickListener {
    final int type;
    final OrderCart cart;

    CartUpdateTelListener(OrderCart cart, int type) {
        this.cart = cart;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent updateTel = new Intent();
                updateTel.putExtra("FromWhereType", FromWhereType.FROM_ORDER_CART);
                // Reads the shop id from dataContainer, so the menu response must already have
                // been loaded.
                updateTel.putExtra("shopId", cart.dataContainer.getShopId());
                updateTel.setClass(cart.cartContext, UpdateTel.class);
                // The request code is 0 for type 0 and 72 for any other type.
                cart.startActivityForResult(updateTel, type == 0 ? 0 : 72);
                break;
        }
        dialog.dismiss();
    }
}
