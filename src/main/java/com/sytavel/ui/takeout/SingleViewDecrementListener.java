/*
 * Takes one unit off a single-view dish row. It updates the row count and the panel, and removes
 * the row when the count reaches zero.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.view.OrderSingleView;

class SingleViewDecrementListener implements View.OnClickListener {
    final OrderSingleView view;
    final CookbookItem item;
    final int position;
    final OrderMenuViewHolder holder;
    final DishOrderAdapter adapter;

    SingleViewDecrementListener(DishOrderAdapter adapter, OrderSingleView view, CookbookItem item, int position, OrderMenuViewHolder holder) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Skipped when there is no panel, nothing is left to remove or nothing has been ordered.
        if (view != null && item.getQuantity() > 0 && item.getOrderedList() != null) {
            // For example, a count of 3 becomes 2 and only the label and panel update.
            item.setQuantity(adapter.getCookbookItem(position).getQuantity() - 1);
            holder.codeView.setText(String.valueOf(adapter.getCookbookItem(position).getQuantity()));
            // When a count of 1 drops to 0, the panel is emptied, the item leaves the list and the
            // list rebinds.
            if (item.getQuantity() == 0) {
                view.removeAllViews();
                adapter.getCookbookItem(position).setOrderedList(null);
                item.setQuantity(0);
                holder.codeView.setText("0");
                adapter.items.remove(item);
                adapter.notifyDataSetChanged();
            }
            // Runs for both outcomes, so the panel always matches the item's new count.
            view.syncQuantity();
            // The change is reported last, after any removal.
            adapter.quantityCallback.onIndex(0);
        }
    }
}
