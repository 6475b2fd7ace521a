/*
 * Adds one unit to a plain dish row. It raises both the row's count and the first entry of its
 * ordered list, then reports the change.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class DishPlusListener implements View.OnClickListener {
    final DishOrderAdapter adapter;
    final CookbookItem item;
    final int position;
    final OrderMenuViewHolder holder;

    DishPlusListener(DishOrderAdapter adapter, int position, CookbookItem item, OrderMenuViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The new count is the item's count plus one, written through the adapter at this
        // position.
        adapter.getCookbookItem(position).setQuantity(item.getQuantity() + 1);
        holder.codeView.setText(String.valueOf(adapter.getCookbookItem(position).getQuantity()));
        // The first entry of the ordered list is taken as the base entry, so the list must hold at
        // least one item when plus is pressed.
        CookbookItem base = (CookbookItem) item.getOrderedList().get(0);
        base.setQuantity(base.getQuantity() + 1);
        // Reported with index 0 like every other row change.
        adapter.quantityCallback.onIndex(0);
    }
}
