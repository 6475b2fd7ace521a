/*
 * Dialog button listener that CouponShopCallback attaches to its server-message alert. A click
 * only dismisses the dialog, and the exchange screen stays open.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

    final CouponShopCallback owner;

    DismissClickListener2(final CouponShopCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
