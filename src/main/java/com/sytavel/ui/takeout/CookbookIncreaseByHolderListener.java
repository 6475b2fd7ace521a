/*
 * Adds one unit of a dish from a single-cell grid row. Show-active items ignore the tap.
 * Multi-style items and packages open the item dialog instead. Only items that are not sold out
 * and are active have their quantity raised by one and are passed to the menu fragment's addItem.
 * The cell's quantity label and badge change only when addItem returns true.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class CookbookIncreaseByHolderListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final GridViewHolder1 holder;

    CookbookIncreaseByHolderListener(CookbookAdapter adapter, CookbookItem item, GridViewHolder1 holder) {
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
                // A nonzero getIsSoldOut value or an inactive item stops the tap here.
                if (item.getIsSoldOut() == 0 && item.isActive()) {
                    item.setQuantity(item.getQuantity() + 1);
                    boolean modified = adapter.menuFragment.addItem(item);

                    // When addItem returns false the views keep their old text.
                    if (modified) {
                        holder.quantityView.setText(String.valueOf(item.getQuantity()));

                        if (!holder.quantityBadge.isShown()) {
                            holder.quantityBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
