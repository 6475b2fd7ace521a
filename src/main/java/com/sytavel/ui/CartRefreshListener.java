/*
 * Index callback that ignores the index, recalculates cart totals and then refreshes the displayed
 * prices.
 */
package com.sytavel.ui;

import com.sytavel.util.listener.IndexCallback;

class CartRefreshListener implements IndexCallback {
    final OrderCart cart;

    CartRefreshListener(OrderCart cart) {
        this.cart = cart;
    }

    @Override
    public void onIndex(int index) {
        cart.recalculateTotals();
        cart.refreshPrices();
    }
}
