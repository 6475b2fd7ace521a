/*
 * Lets the user choose a count for a dish from a quantity picker. Show-active items ignore the
 * tap, and multi-style items and packages open the item dialog instead.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class CookbookSelectListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final CouponViewHolder holder;

    CookbookSelectListener(CookbookAdapter adapter, CookbookItem item, CouponViewHolder holder) {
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
                // Only items that are not sold out and are active reach showQuantityPicker, which
                // is given the holder's loadingView.
                if (item.getIsSoldOut() == 0 && item.isActive()) {
                    adapter.showQuantityPicker(item, holder.loadingView);
                }
            }
        }
    }
}
