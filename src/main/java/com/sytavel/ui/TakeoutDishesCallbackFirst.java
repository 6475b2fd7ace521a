/*
 * Passes the selected order menu items straight to Takeout.setupAdapter, so the adapter shows
 * exactly the list the caller chose; its three siblings do the same.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.OrderMenuItems.OrderMenuItem;
import com.sytavel.ui.takeout.OrderItemsCallback;

import java.util.ArrayList;

class TakeoutDishesCallbackFirst implements OrderItemsCallback {
    final Takeout takeout;

    TakeoutDishesCallbackFirst(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onItemsSelected(ArrayList<OrderMenuItem> list) {
        takeout.setupAdapter(list);
    }
}
