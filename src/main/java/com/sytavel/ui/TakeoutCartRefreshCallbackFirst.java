/*
 * Index callback that ignores the index and refreshes the takeout cart count from
 * countAllQuantity, exactly like the other three refresh callbacks.
 */
package com.sytavel.ui;

import com.sytavel.util.listener.IndexCallback;

class TakeoutCartRefreshCallbackFirst implements IndexCallback {
    final Takeout takeout;

    TakeoutCartRefreshCallbackFirst(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onIndex(int index) {
        int dishesCounter = takeout.countAllQuantity();
        takeout.updateCartCount(dishesCounter);
    }
}
