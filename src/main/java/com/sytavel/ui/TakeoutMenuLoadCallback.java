/*
 * Stores the parsed menu on Takeout before calling initOrderData, so that call sees the new items;
 * a null result is stored as is.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ParseCallback;

import org.json.JSONObject;

class TakeoutMenuLoadCallback implements ParseCallback<OrderMenuItems>{
    final Takeout takeout;

    TakeoutMenuLoadCallback(Takeout takeout){
        this.takeout = takeout;
    }

    @Override
    public void onParsed(OrderMenuItems result, JSONObject raw) {
        takeout.orderMenuItems = result;
        takeout.initOrderData();
    }
}
