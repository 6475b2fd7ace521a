/*
 * Uses the same guards as the other add-one listeners, but writes to the third cell's quantity
 * label and badge. The quantity is raised by one before addItem is called, and the views update
 * only if addItem returns true.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

/**
 * Add-one handler for the three-cell grid row, using the third… views.
 */
class CookbookIncreaseCountListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final GridViewHolder3 holder;

    CookbookIncreaseCountListener(CookbookAdapter adapter, CookbookItem item, GridViewHolder3 holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Show-active items are ignored entirely.
        if (!item.isShowActive()) {
            // Multi-style items and packages are routed to the item dialog rather than raised by
            // one here.
            if (item.isMoreStyle() || item.getIsPackage() == 1) {
                adapter.menuFragment.showItemDialog(item);
            } else {
                // Items that are sold out or not active are left unchanged.
                if (item.getIsSoldOut() == 0 && item.isActive() && item.isActive()) {
                    item.setQuantity(item.getQuantity() + 1);
                    boolean modified = adapter.menuFragment.addItem(item);

                    if (modified) {
                        holder.thirdQuantityView.setText(String.valueOf(item.getQuantity()));

                        // The badge is made visible only when isShown reports it is not already on
                        // screen.
                        if (!holder.thirdQuantityBadge.isShown()) {
                            holder.thirdQuantityBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
