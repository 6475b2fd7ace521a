/*
 * Removes one unit of a dish when its minus control is tapped, unless the item is in its
 * show-active state. Multi-style items and packages are sent to the item dialog instead of being
 * changed here.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class CookbookDecreaseListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final CouponViewHolder holder;

    CookbookDecreaseListener(CookbookAdapter adapter, CookbookItem item, CouponViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!item.isShowActive()) {
            if (item.isMoreStyle() || item.getIsPackage() == 1) {
                adapter.menuFragment.showItemDialog(item);
            } else {
                // The tap does nothing unless something is ordered: the quantity must be above
                // zero and an ordered list must be present.
                if (item.getQuantity() > 0 && item.getOrderedList() != null) {
                    item.setQuantity(item.getQuantity() - 1);
                    item.deleteItemMenu();

                    // At zero the ordered list is cleared, so the item no longer counts as
                    // ordered. For example, a quantity of 1 becomes 0 and the list is set to null.
                    if (item.getQuantity() == 0) {
                        item.setOrderedList(null);
                        item.setQuantity(0);
                    }

                    holder.loadingView.setText(String.valueOf(item.getQuantity()));
                    // The listener is told only after the label shows the new count.
                    adapter.menuFragment.listener.onIndex(0);
                }
            }
        }
    }
}
