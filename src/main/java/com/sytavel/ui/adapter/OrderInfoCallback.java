/*
 * Parse step of loadOrderInfo. On a 200 key with a JSON body, it turns the body's data member into
 * MyOrderedInfo and stores it on the adapter for handlePush.
 */
package com.sytavel.ui.adapter;

import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONObject;

class OrderInfoCallback implements ParseCallback<ModelUtil> {
    final MessageCenterAdapter adapter;
    final MessageCenterItem item;

    OrderInfoCallback(MessageCenterAdapter adapter, MessageCenterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onParsed(ModelUtil response, JSONObject object) {
        if (response.getKey() == 200 && object!=null) {
            try {
                adapter.orderInfo = JsonParser.parse(object.toString(), "data", MyOrderedInfo.class);
                // The order id is taken from the message item rather than the reply; handlePush
                // checks this id before opening push type 2.
                adapter.orderInfo.setOrderId(item.id);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
