/*
 * Reacts to the OrderCouponDetail dialog buttons. Positive submits the order if logged in and
 * otherwise shows the login error. Neutral calls onOrderSubmitted. Each button dismisses the
 * dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import com.sytavel.util.UserPrefs;

class OrderCouponDetailDialogListener implements DialogInterface.OnClickListener {
    final OrderCouponDetail detail;

    OrderCouponDetailDialogListener(OrderCouponDetail orderCouponDetail) {
        this.detail = orderCouponDetail;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (UserPrefs.isLoggedIn()) {
                detail.submitOrder();
            } else {
                detail.showLoginError();
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            detail.onOrderSubmitted();
        }
        dialog.dismiss();
    }
}
