/*
 * On the positive button, calls finish on activity.activity, sets RESULT_OK when paymentFinished
 * is true and RESULT_CANCELED otherwise, and overrides the transition animation. Any button
 * dismisses the dialog.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.DialogInterface;

class PaymentExitDialogListener implements DialogInterface.OnClickListener {
    final PaymentActivity activity;

    PaymentExitDialogListener(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.activity.finish();
            activity.setResult(activity.paymentFinished ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.overridePendingTransition(0, 2130968600);
        }
        dialog.dismiss();
    }
}
