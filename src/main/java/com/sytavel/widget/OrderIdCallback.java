/*
 * Parses a key-200 order reply's "data" object into a MyOrderedInfo on the notification window and
 * tags it with the order id this callback was built with. Other keys or a null JSON leave
 * orderedInfo unchanged. A parse IOException is only printed and leaves orderedInfo unassigned.
 */
package com.sytavel.widget;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONObject;

class OrderIdCallback implements ParseCallback<ModelUtil> {
    final String orderId;
    final SysNotifyWindows window;

    OrderIdCallback(SysNotifyWindows windows, String str) {
        this.window = windows;
        this.orderId = str;
    }

    @Override
    public void onParsed(ModelUtil reasult, JSONObject json) {
        if (reasult.getKey() == 200 && json != null) {
            try {
                this.window.orderedInfo = JsonParser.parse(json.toString(), "data", MyOrderedInfo.class);
                this.window.orderedInfo.setOrderId(this.orderId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
