/*
 * On the positive button, switches to the chosen tab, recounts the cart and sets the order type to
 * that tab index, leaving menu quantities unchanged; any button dismisses.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class TakeoutTabConfirmDialogListener implements DialogInterface.OnClickListener {
    final Takeout takeout;
    final int tab;

    TakeoutTabConfirmDialogListener(Takeout takeout, int tab) {
        this.takeout = takeout;
        this.tab = tab;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            takeout.tabWidget.setCurrentTab(tab);

            int dishesCounter = takeout.countAllQuantity();
            takeout.updateCartCount(dishesCounter);
            takeout.setOrderType(tab);
        }
        dialog.dismiss();

    }
}
