/*
 * Handles the payment order response for ProcessOrder. On key 200, it sets RESULT_OK and keeps the
 * alert text in extraText. With a matching pay type, it either posts message 7 with the payment
 * details when package com.eg.android.AlipayGphone is installed, or opens PaymentActivity with
 * request code 51. Without a matching pay type, it posts message 8. Keys 202, 203, 401 and 206
 * post messages 10, 2, 1 and 11 with the alert text; 203 first clears the bound phone and 401
 * first logs out. Other keys show any alert text in a dialog.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.sytavel.ui.models.TakeOutNetBuider;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class ProcessOrderPayCallback implements ResultCallback<TakeOutNetBuider> {
final ProcessOrder order;

    ProcessOrderPayCallback(ProcessOrder processOrder) {
        this.order = processOrder;
    }

    @Override
    public void onSuccess(TakeOutNetBuider data) {
        if (data != null && data.getKey() == 200) {
            // RESULT_OK is set as soon as the server accepts the order, before any payment step
            // starts.
            order.setResult(Activity.RESULT_OK);
            order.extraText = data.getAlertMsg();
            if (order.hasMatchingPayType()) {
                if (ProcessOrder.isPackageInstalled(order.mActivity, "com.eg.android.AlipayGphone")) {
                    Message msg = order.mMessageHandler
                            .obtainMessage();
                    msg.what = 7;
                    Bundle data2 = new Bundle();
                    data2.putString("subject", data.getSubject());
                    // The price travels as a float under "price". The subject, notifyUrl and order
                    // id travel as strings, with the id under the key "orderNumber".
                    data2.putFloat("price", data.getPrice());
                    data2.putString("notifyUrl", data.getNotifyUrl());
                    data2.putString("orderNumber", data.getOrderId());
                    msg.setData(data2);
                    order.mMessageHandler.sendMessage(msg);
                } else {
                    Intent i = new Intent();
                    // PaymentActivity receives the web pay page and the callback URL whose prefix
                    // PaymentWebViewClient watches to detect completion.
                    i.putExtra("payWebPath", data.getUrl());
                    i.putExtra("callbackUrl", data.getCallbackUrl());
                    i.setClass(order.mActivity, PaymentActivity.class);
                    // Request code 51 lets ProcessOrder tell this result apart in
                    // onActivityResult.
                    order.startActivityForResult(i, 51);
                }
            } else {
                // Message 8 carries no data, so an empty message is enough.
                order.mMessageHandler.sendEmptyMessage(8);
            }
        } else if (data != null && data.getKey() == 202) {
            Message msg = order.mMessageHandler
                    .obtainMessage();
            msg.what = 10;
            Bundle data2 = new Bundle();
            data2.putString("Message",
                    data.getAlertMsg());
            msg.setData(data2);
            order.mMessageHandler.sendMessage(msg);
        } else if (data != null && data.getKey() == 203) {
            // The binding is cleared before posting, so the handler sees no bound phone when it
            // handles message 2.
            UserPrefs.clearBindingPhone();
            Message msg = order.mMessageHandler
                    .obtainMessage();
            msg.what = 2;
            Bundle data2 = new Bundle();
            data2.putString("Message",
                    data.getAlertMsg());
            msg.setData(data2);
            order.mMessageHandler.sendMessage(msg);
        } else if (data != null && data.getKey() == 401) {
            // The user is logged out before posting, so the login prompt for message 1 starts from
            // a signed-out state.
            UserPrefs.logout();
            Message msg = order.mMessageHandler
                    .obtainMessage();
            msg.what = 1;
            Bundle data2 = new Bundle();
            data2.putString("Message",
                    data.getAlertMsg());
            msg.setData(data2);
            order.mMessageHandler.sendMessage(msg);
        } else if (data != null && data.getKey() == 206) {
            Message msg = order.mMessageHandler
                    .obtainMessage();
            msg.what = 11;
            Bundle data2 = new Bundle();
            data2.putString("Message",
                    data.getAlertMsg());
            msg.setData(data2);
            order.mMessageHandler.sendMessage(msg);
        } else {
            // A null response or empty alert text ends without any visible feedback.
            if (data != null && !TextUtils.isEmpty(data.getAlertMsg())) {
                CheckAlterDialog
                        .createAlterDialog(order.mActivity,
                                145,
                                data.getAlertMsg())
                        .show(order.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }
        }
    }
}
