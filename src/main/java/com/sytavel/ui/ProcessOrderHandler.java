/*
 * Main-thread handler that turns order-flow messages into dialogs and actions on the ProcessOrder
 * screen. Login and alert prompts, check dialogs, coupon prompts and the success dialog are chosen
 * by msg.what, as are order submission, the start of an AliPay payment, and parsing of its result.
 * Text comes from the message's Bundle and a payment result from msg.obj. The last message type
 * and a phone number are kept as fields for the click listeners built here to read.
 */
package com.sytavel.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sytavel.util.PayResult;
import com.sytavel.widget.CheckAlterDialog;

class ProcessOrderHandler extends Handler {
    final ProcessOrder order;
    /**
     * Set only by message 5; it keeps its old value when other messages arrive.
     */
    String mobile = null;
    /**
     * Overwritten by every message, including types this switch ignores. CheckOrderAlterListener
     * reads it when the dialog is clicked.
     */
    int messageType = 0;

    ProcessOrderHandler(ProcessOrder order) {
        this.order = order;
    }

    @Override
    public void handleMessage(Message msg) {
        messageType = msg.what;
        switch (messageType) {
            case 1:
                order.showLoginAlertDialog(msg.getData().getString("Message"));
                break;
            case 2:
                order.showAlert(msg.getData().getString("Message"));
                break;
            case 3:
            case 5:
                if (messageType == 5) {
                    mobile = msg.getData().getString("mobile");
                }
                // Type 3 uses dialog style 5 and type 5 uses style 7. Both share one listener,
                // which tells them apart by messageType.
                CheckAlterDialog alter = CheckAlterDialog.createAlterDialog(order.mActivity,
                        messageType == 3 ? 5 : 7,
                        msg.getData().getString("Message"));
                alter.setClickListener(new CheckOrderAlterListener(this));
                alter.show(order.getSupportFragmentManager(), "CHECK_ORDER_ALTER_DIALOG");
                break;
            case 4:
                order.submitOrderIfValid();
                break;
            case 6:
                // msg.obj must be the result String posted by PaymentThread. On success, message 8
                // is posted to the order's handler. On failure, the memo is shown only if it is
                // non-empty, so a failure without a memo shows nothing.
                PayResult result = new PayResult((String) msg.obj);
                if (result.isSuccess()) {
                    order.mMessageHandler.sendEmptyMessage(8);
                } else if (!TextUtils.isEmpty(result.getMemo())) {
                    CheckAlterDialog.createAlterDialog(order.mActivity, 145, result.getMemo())
                            .show(order.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
                }
                break;
            case 7:
                // The Bundle must carry subject, notifyUrl and orderNumber as strings and price as
                // a float. A missing float reads as 0.
                order.startAlipayPay(msg.getData().getString("subject"),
                        msg.getData().getString("notifyUrl"),
                        msg.getData().getString("orderNumber"),
                        msg.getData().getFloat("price"));
                break;
            case 8:
                // The success dialog shows order.extraText. Its click takes the user to their
                // orders.
                CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(order.mActivity, 52,
                        order.extraText, false);
                alterDialog.setClickListener(new OrderSuccessListener(this));
                alterDialog.show(order.getSupportFragmentManager(), "ORDER_SUCCESS_TAG");
                break;
            // Cases 9, 10 and 11 show the same coupon dialog style and tag. They differ only in
            // the click action: 9 submits the order, 10 ends the screen with result 1, and 11 ends
            // it with result 2.
            case 9:
                CheckAlterDialog coupon = CheckAlterDialog.createAlterDialog(order.mActivity, 112,
                        msg.getData().getString("Message"),
                        false);
                coupon.setClickListener(new CancelOrderListener(this));
                coupon.show(order.getSupportFragmentManager(), 
                        "TAKEOUT_COUPON_BEFORE_SUBMIT_ALTER_DIALOG");
                break;
            case 10:
                coupon = CheckAlterDialog.createAlterDialog(order.mActivity, 112,
                        msg.getData().getString("Message"),
                        false);
                coupon.setClickListener(new CouponOptionOneListener(this));
                coupon.show(order.getSupportFragmentManager(), 
                        "TAKEOUT_COUPON_BEFORE_SUBMIT_ALTER_DIALOG");
                break;
            case 11:
                coupon = CheckAlterDialog.createAlterDialog(order.mActivity, 112,
                        msg.getData().getString("Message"),
                        false);
                coupon.setClickListener(new CouponOptionTwoListener(this));
                coupon.show(order.getSupportFragmentManager(), 
                        "TAKEOUT_COUPON_BEFORE_SUBMIT_ALTER_DIALOG");
                break;
        }
    }
}
