/*
 * Receives change reports from a multi-style panel. It forwards each one to the adapter's outer
 * callback, then removes the dish row if its count has fallen to zero.
 */
package com.sytavel.ui.takeout;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.listener.IndexCallback;

class DishQuantityCallback implements IndexCallback {
    final OrderMenuViewHolder holder;
    final CookbookItem item;
    final DishOrderAdapter owner;
    final int position;

    DishQuantityCallback(DishOrderAdapter adapter, CookbookItem item, int position, OrderMenuViewHolder holder) {
        this.owner = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onIndex(int index) {
        // The outer callback runs before any removal, so it sees the list as it was when the
        // change happened.
        owner.quantityCallback.onIndex(0);
        // For example, a panel that drops the last of 1 units leaves quantity 0, and the row is
        // then cleared and removed.
        if (item.getQuantity() == 0) {
            owner.getCookbookItem(position).setOrderedList(null);
            item.setQuantity(0);
            holder.codeView.setText("0");
            owner.items.remove(item);
            owner.notifyDataSetChanged();
        }
    }
}
