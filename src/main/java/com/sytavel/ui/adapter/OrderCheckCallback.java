/*
 * Final step of loadOrderInfo. On a non-null reply with key 200, it calls handlePush for the
 * clicked item, but only if adapter.orderInfo was filled. Any other reply opens nothing and shows
 * nothing.
 */
package com.sytavel.ui.adapter;

import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;

class OrderCheckCallback implements ResultCallback<ModelUtil> {
    final MessageCenterAdapter adapter;
    final MessageCenterItem item;

    OrderCheckCallback(MessageCenterAdapter adapter, MessageCenterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSuccess(ModelUtil object) {
        if (object != null) {
            if (object.getKey() == 200) {
                if (adapter.orderInfo != null) {
                    adapter.handlePush(item);
                }
            }
        }
    }
}
