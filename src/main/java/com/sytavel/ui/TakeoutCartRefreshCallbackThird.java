/*
 * Recomputes the total dish count on Takeout and shows it through updateCartCount; the index
 * argument is unused here.
 */
package com.sytavel.ui;

import com.sytavel.util.listener.IndexCallback;

class TakeoutCartRefreshCallbackThird implements IndexCallback {
    final Takeout takeout;

    TakeoutCartRefreshCallbackThird(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onIndex(int index) {
        int dishesCounter = takeout.countAllQuantity();
        takeout.updateCartCount(dishesCounter);
    }
}
