/*
 * Clears a single-view dish row: the panel's views are removed, the item is zeroed and removed
 * from the adapter, the panel resyncs and the cart is told.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.view.OrderSingleView;

class SingleViewClearListener implements View.OnClickListener {
    final OrderSingleView view;
    final CookbookItem item;
    final int position;
    final OrderMenuViewHolder holder;
    final DishOrderAdapter adapter;

    SingleViewClearListener(DishOrderAdapter adapter, OrderSingleView view, CookbookItem item, int position, OrderMenuViewHolder holder) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the panel exists and at least one unit is ordered.
        if (view != null && item.getQuantity() - 1 >= 0) {
            if (item.getOrderedList() != null) {
                view.removeAllViews();
                adapter.getCookbookItem(position).setOrderedList(null);
                item.setQuantity(0);
                holder.codeView.setText("0");
                adapter.items.remove(item);
                // Called after the item is zeroed and removed, so the panel reads the final count.
                view.syncQuantity();
                adapter.notifyDataSetChanged();
                // The change is reported after the list has been rebound.
                adapter.quantityCallback.onIndex(0);
            }
        }
    }
}
