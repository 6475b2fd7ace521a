/*
 * Adds one unit to a single-view dish row, raising the row count and the panel's own quantity
 * together, then reports the change.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.view.OrderSingleView;

class SingleViewIncrementListener implements View.OnClickListener {
    final DishOrderAdapter adapter;
    final int position;
    final CookbookItem item;
    final OrderMenuViewHolder holder;
    final OrderSingleView view;

    SingleViewIncrementListener(DishOrderAdapter adapter, int position, CookbookItem item, OrderMenuViewHolder holder, OrderSingleView view) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The new count is the item's count plus one, stored through the adapter at this row's
        // position.
        adapter.getCookbookItem(position).setQuantity(item.getQuantity() + 1);
        holder.codeView.setText(String.valueOf(adapter.getCookbookItem(position).getQuantity()));
        // this.view is needed because the click parameter shares the field's name and would
        // otherwise shadow the panel.
        this.view.increaseQuantity();
        // Reported with index 0 like every other row change.
        adapter.quantityCallback.onIndex(0);
    }
}
