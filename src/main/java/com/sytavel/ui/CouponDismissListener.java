/*
 * Dialog button listener that LatestCouponCallback attaches to its server-message alert. A click
 * only closes the dialog and leaves the coupon screen open.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CouponDismissListener implements DialogInterface.OnClickListener {

    final LatestCouponCallback owner;

    CouponDismissListener(final LatestCouponCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
