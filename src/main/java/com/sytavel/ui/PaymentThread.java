/*
 * Runs an AliPay payment off the main thread, because the SDK's pay call blocks until the user
 * finishes. It then posts the raw result string to the order's handler as message 6, which
 * ProcessOrderHandler parses.
 */
package com.sytavel.ui;

import android.os.Message;

import com.sytavel.util.Logger;

class PaymentThread extends Thread {
    final ProcessOrder order;
    final String payInfo;

    PaymentThread(ProcessOrder order, String payInfo) {
        this.order = order;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // Both the activity and the handler are passed to the SDK, which uses them while the
        // payment UI is up.
        String result = new com.alipay.android.app.sdk.AliPay(order.mActivity, order.mMessageHandler).pay(payInfo);
        Logger.debug("result = " + result);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = result;
        order.mMessageHandler.sendMessage(msg);
    }
}
