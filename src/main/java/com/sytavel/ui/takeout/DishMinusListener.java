/*
 * Takes one unit off a plain dish row. When the count reaches zero the row is cleared and removed
 * from the adapter's list. In every case the adapter's quantity callback is told of the change.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class DishMinusListener implements View.OnClickListener {
    final DishOrderAdapter adapter;
    final CookbookItem item;
    final int position;
    final OrderMenuViewHolder holder;

    DishMinusListener(DishOrderAdapter adapter, CookbookItem item, int position, OrderMenuViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Does nothing when the count is already zero or nothing has been ordered for this row.
        if (item.getQuantity() > 0 && item.getOrderedList() != null) {
            // Reads the count through the adapter by position, which is the same item as long as
            // the list has not shifted since this row was bound.
            item.setQuantity(adapter.getCookbookItem(position).getQuantity() - 1);
            item.deleteItemMenu();
            holder.codeView.setText(String.valueOf(adapter.getCookbookItem(position).getQuantity()));
            // For example, a count of 2 becomes 1 and the row stays; a count of 1 becomes 0 and
            // the row is removed.
            if (item.getQuantity() == 0) {
                adapter.getCookbookItem(position).setOrderedList(null);
                item.setQuantity(0);
                holder.codeView.setText("0");
                adapter.items.remove(item);
                adapter.notifyDataSetChanged();
            }

            // Sent for both outcomes, so totals update whether the row stayed or went.
            adapter.quantityCallback.onIndex(0);
        }
    }
}
