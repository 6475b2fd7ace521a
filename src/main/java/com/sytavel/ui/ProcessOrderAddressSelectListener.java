/*
 * Stores the chosen take-out address. The index selects an entry from mTakeOutData's address list,
 * and its toString becomes mGuestAddress.
 */
package com.sytavel.ui;

import com.sytavel.util.listener.IndexCallback;

class ProcessOrderAddressSelectListener implements IndexCallback {
    final ProcessOrder order;

    ProcessOrderAddressSelectListener(ProcessOrder processOrder) {
        this.order = processOrder;
    }

    @Override
    public void onIndex(int index) {
        order.mGuestAddress = order.mTakeOutData.getOrderAddress().get(index).toString();
    }
}
