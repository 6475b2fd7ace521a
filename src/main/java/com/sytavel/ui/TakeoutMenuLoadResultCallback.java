/*
 * Handles the outcome of the menu request. A menu with cookbooks is bound into the takeout screen.
 * Otherwise the screen finishes once the user closes the dialog that is shown.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.OnePositiveDialog;

class TakeoutMenuLoadResultCallback implements ResponseListener<OrderMenuItems>{
    final Takeout takeout;

    TakeoutMenuLoadResultCallback(Takeout takeout){
        this.takeout = takeout;
    }


    @Override
    public void onResponse(OrderMenuItems result, VolleyError error) {
        // A missing result, data container or cookbook list all count as having no menu.
        if (result == null || result.getDataContainer() == null || result.getDataContainer().getCookbooks() == null) {
            if (error != null) {
                // On a network error, only a dismiss listener is added to the shared one-button
                // dialog, so closing that dialog finishes Takeout.
                OnePositiveDialog.getInstance().setOnDismissListener(new TakeoutMenuDismissListener(this));
            } else {


                // With no error but no menu, shows the server's alert message, or the localized
                // noData text when that message is empty. Request code 145.
                CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(takeout.self2, 145,
                        result != null && !TextUtils.isEmpty(result.getAlertMsg()) ? result.getAlertMsg() : takeout.localize("noData")
                        , false);
                dialog.setClickListener(new TakeoutMenuAlertOkListener(this));
                dialog.show(takeout.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }
        } else {
            // The count shown is refreshed from itemCount before the menu is stored and bound.
            takeout.updateCartCount(takeout.itemCount);
            takeout.orderMenuItems = result;
            takeout.bindOrderData();
        }



    }
}
