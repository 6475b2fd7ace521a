/*
 * Click handler for the payment success dialog. Whatever button is pressed, it sets RESULT_OK on
 * the client's PaymentActivity and finishes that activity.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.DialogInterface;

class PaymentSuccessDialogListener implements DialogInterface.OnClickListener {
    final PaymentWebViewClient client;

    PaymentSuccessDialogListener(com.sytavel.ui.PaymentWebViewClient paymentWebViewClient) {
        this.client = paymentWebViewClient;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
        client.activity.setResult(Activity.RESULT_OK);
        client.activity.finish();
    }
}
