/*
 * Whatever index arrives, the whole cart is recounted with countAllQuantity and the total is
 * passed to updateCartCount.
 */
package com.sytavel.ui;

import com.sytavel.util.listener.IndexCallback;

class TakeoutCartRefreshCallbackSecond implements IndexCallback {
    final Takeout takeout;

    TakeoutCartRefreshCallbackSecond(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onIndex(int index) {
        int dishesCounter = takeout.countAllQuantity();
        takeout.updateCartCount(dishesCounter);
    }
}
