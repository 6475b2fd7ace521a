/*
 * Gives the item list from onItemsSelected directly to Takeout.setupAdapter, with no filtering or
 * copying here, like the other three dishes callbacks.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.OrderMenuItems.OrderMenuItem;
import com.sytavel.ui.takeout.OrderItemsCallback;

import java.util.ArrayList;

class TakeoutDishesCallbackThird implements OrderItemsCallback {
    final Takeout takeout;

    TakeoutDishesCallbackThird(Takeout takeout) {
        this.takeout = takeout;
    }


    @Override
    public void onItemsSelected(ArrayList<OrderMenuItem> list) {
        takeout.setupAdapter(list);
    }
}
