/*
 * Handles the closed-shop confirmation dialog raised by RightTakeoutClickListener. The positive
 * button opens that listener's restaurant with the prompt flag false, and every button dismisses
 * the dialog.
 */
package com.sytavel.ui.restaurants;

import android.content.DialogInterface;

class RightConfirmDialogListener implements DialogInterface.OnClickListener {

    final RightTakeoutClickListener clickListener;

    RightConfirmDialogListener(RightTakeoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            clickListener.adapter.openRestaurant(clickListener.restaurantInfo, false);
        }
        dialog.dismiss();
    }
}
