/*
 * Dialog click handler that dismisses the dialog on any button press, whatever button was pressed.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

// dismisses the dialog.
class AlterDismissListener implements DialogInterface.OnClickListener {
    final CouponResultCallback owner;

    AlterDismissListener(CouponResultCallback couponResultCallback) {
        owner = couponResultCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
