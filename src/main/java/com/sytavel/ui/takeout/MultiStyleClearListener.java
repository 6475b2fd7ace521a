/*
 * Clears a multi-style dish row completely. It empties the panel's views and ordered list, zeroes
 * the item, drops it from the adapter, rebinds the list and reports the change.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.view.OrderMultipleStyle;

class MultiStyleClearListener implements View.OnClickListener {
    final DishOrderAdapter adapter;
    final OrderMultipleStyle style;
    final CookbookItem item;
    final int position;
    final OrderMenuViewHolder holder;

    MultiStyleClearListener(DishOrderAdapter adapter, OrderMultipleStyle style, CookbookItem item, int position, OrderMenuViewHolder holder) {
        this.adapter = adapter;
        this.style = style;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Acts only when a panel exists and at least one unit is ordered.
        if (style != null && item.getQuantity() - 1 >= 0) {
            if (item.getOrderedList() != null) {
                // The panel's child views are removed before the item is dropped, so nothing
                // inside the panel points at the cleared order.
                style.removeAllViews();
                adapter.getCookbookItem(position).setOrderedList(null);
                item.setQuantity(0);
                holder.codeView.setText("0");
                adapter.items.remove(item);
                style.clearOrderedList();
                // The rebind runs after all state changes, so rows that shift up get fresh
                // listeners with correct positions.
                adapter.notifyDataSetChanged();
                adapter.quantityCallback.onIndex(0);
            }
        }
    }
}
