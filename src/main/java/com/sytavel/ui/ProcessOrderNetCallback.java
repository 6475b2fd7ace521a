/*
 * Routes a take-out order response for ProcessOrder to mMessageHandler by key. Key 200 posts empty
 * message 4. Key 202 posts 3 with the alert text. Keys 203 and 401 post 5 and 1, carrying the
 * alert text and the mobile number. Key 204 clears the stored bound phone and posts 2. Other keys
 * show any alert text directly in a dialog, and a null response does nothing. Text goes under
 * "Message" and the number under "mobile".
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.sytavel.ui.models.TakeOutNetBuider;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class ProcessOrderNetCallback implements ResultCallback<TakeOutNetBuider> {
    final ProcessOrder order;

    ProcessOrderNetCallback(ProcessOrder processOrder) {
        this.order = processOrder;
    }

    @Override
    public void onSuccess(TakeOutNetBuider data) {
        if (data != null && data.getKey() == 200) {
            // Message 4 carries no text, so an empty message is enough.
            order.mMessageHandler.sendEmptyMessage(4);
        } else if (data != null && data.getKey() == 202) {
            Message msg = order.mMessageHandler.obtainMessage();
            msg.what = 3;
            Bundle data2 = new Bundle();
            data2.putString("Message",
                    data.getAlertMsg());
            msg.setData(data2);
            order.mMessageHandler.sendMessage(msg);
        } else if (data != null && data.getKey() == 203) {
            Message msg = order.mMessageHandler.obtainMessage();
            msg.what = 5;
            Bundle mbd = new Bundle();
            mbd.putString("Message",
                    data.getAlertMsg());
            mbd.putString("mobile", data.getMobile());
            msg.setData(mbd);
            order.mMessageHandler.sendMessage(msg);
        } else if (data != null && data.getKey() == 401) {
            Message msg = order.mMessageHandler.obtainMessage();
            msg.what = 1;
            Bundle data2 = new Bundle();
            data2.putString("Message",
                    data.getAlertMsg());
            data2.putString("mobile", data.getMobile());
            msg.setData(data2);
            order.mMessageHandler.sendMessage(msg);
        } else if (data != null && data.getKey() == 204) {
            // The binding is cleared before posting, so it is already gone when the handler acts
            // on message 2.
            UserPrefs.clearBindingPhone();
            Message msg = order.mMessageHandler.obtainMessage();
            msg.what = 2;
            Bundle data2 = new Bundle();
            data2.putString("Message",
                    data.getAlertMsg());
            msg.setData(data2);
            order.mMessageHandler.sendMessage(msg);
        } else {
            // This dialog is shown directly rather than through the handler; an empty alert shows
            // nothing.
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
