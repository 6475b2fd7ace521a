/*
 * Handles the delete-confirmation dialog. Only the positive button asks the OrderRecordAdapter to
 * delete the order, and a JSONException from that call is printed rather than rethrown.
 */
package com.sytavel.ui.shoppingcart;

import android.content.DialogInterface;

import com.sytavel.ui.models.MyOrderedInfo;

import org.json.JSONException;

class DeleteOrderClickListener implements DialogInterface.OnClickListener {
    final OrderRecordAdapter cart;
    
    final MyOrderedInfo orderInfo;
    
    DeleteOrderClickListener(OrderRecordAdapter cart1, MyOrderedInfo info) {
        super();
        this.cart = cart1;
        this.orderInfo = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                this.cart.deleteOrder(this.orderInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Dismisses whichever button was pressed, so cancelling also closes the dialog.
        dialog.dismiss();
        
    }
}
