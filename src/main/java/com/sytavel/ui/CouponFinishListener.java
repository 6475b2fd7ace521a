/*
 * Dialog button listener that LatestCouponCallback attaches to its network-error alert. A click
 * finishes the LatestCouponDetail screen through the owner's detail field.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CouponFinishListener implements DialogInterface.OnClickListener {

    final LatestCouponCallback owner;

    CouponFinishListener(final LatestCouponCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        owner.detail.finish();
    }
}
