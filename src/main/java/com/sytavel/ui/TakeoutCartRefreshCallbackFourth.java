/*
 * Ignores the given index and recounts every dish, then pushes that total to updateCartCount, the
 * same as its three sibling callbacks.
 */
package com.sytavel.ui;

import com.sytavel.util.listener.IndexCallback;

class TakeoutCartRefreshCallbackFourth implements IndexCallback {
    final Takeout takeout;

    TakeoutCartRefreshCallbackFourth(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onIndex(int index) {
        int dishesCounter = takeout.countAllQuantity();
        takeout.updateCartCount(dishesCounter);
    }
}
