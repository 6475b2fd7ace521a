/*
 * Passes a single-view panel's change reports on to the adapter's quantity callback, always with
 * index 0 whatever index arrived.
 */
package com.sytavel.ui.takeout;

import com.sytavel.util.listener.IndexCallback;

class DishRowCallback implements IndexCallback {
    final DishOrderAdapter adapter;

    DishRowCallback(DishOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onIndex(int index) {
        adapter.quantityCallback.onIndex(0);
    }
}
