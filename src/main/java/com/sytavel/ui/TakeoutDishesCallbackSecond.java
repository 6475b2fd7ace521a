/*
 * Forwards each selected OrderMenuItem list as is to setupAdapter on Takeout, matching the first,
 * third and fourth dishes callbacks.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.OrderMenuItems.OrderMenuItem;
import com.sytavel.ui.takeout.OrderItemsCallback;

import java.util.ArrayList;

class TakeoutDishesCallbackSecond implements OrderItemsCallback {
    final Takeout takeout;

    TakeoutDishesCallbackSecond(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onItemsSelected(ArrayList<OrderMenuItem> list) {
        takeout.setupAdapter(list);
    }
}
