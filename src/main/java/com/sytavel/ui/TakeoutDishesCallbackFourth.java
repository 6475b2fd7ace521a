/*
 * Hands the selected menu item list unchanged to Takeout.setupAdapter, which rebuilds the adapter
 * from it; this behaves the same as the other three dishes callbacks.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.OrderMenuItems.OrderMenuItem;
import com.sytavel.ui.takeout.OrderItemsCallback;

import java.util.ArrayList;

class TakeoutDishesCallbackFourth implements OrderItemsCallback {
    final Takeout takeout;

    TakeoutDishesCallbackFourth(Takeout takeout) {
        this.takeout = takeout;
    }


    @Override
    public void onItemsSelected(ArrayList<OrderMenuItem> list) {
        takeout.setupAdapter(list);
    }
}
