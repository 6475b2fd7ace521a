/*
 * Empties one plain dish row in the order list: its count drops to zero, it leaves the adapter's
 * list and the cart is told to refresh. It runs only when the row has at least one unit ordered
 * and an ordered list.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class DishClearListener implements View.OnClickListener {
    final DishOrderAdapter adapter;
    final CookbookItem item;
    final int position;
    final OrderMenuViewHolder holder;

    DishClearListener(DishOrderAdapter adapter, CookbookItem item, int position, OrderMenuViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Quantity minus 1 at least 0 means the quantity is at least 1; an empty row is left as it
        // is.
        if (item.getQuantity() - 1 >= 0) {
            if (item.getOrderedList() != null) {
                adapter.getCookbookItem(position).setOrderedList(null);
                item.setQuantity(0);
                holder.codeView.setText("0");
                // After removal every later position shifts down by one, so notifyDataSetChanged
                // is needed to rebind rows with fresh listeners.
                adapter.items.remove(item);
                adapter.notifyDataSetChanged();
                // The index passed is always 0.
                adapter.quantityCallback.onIndex(0);
            }
        }
    }
}
