/*
 * Flips a coupon's selected flag on each tap and redraws the holder's check icon from the new
 * value.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.R;
import com.sytavel.ui.models.OrderMenuItems;

class CouponSelectListener implements View.OnClickListener {
    final CouponPickerAdapter adapter;
    final OrderMenuItems.EcounpItem item;
    final CouponPickerViewHolder holder;

    CouponSelectListener(CouponPickerAdapter adapter, OrderMenuItems.EcounpItem item, CouponPickerViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (item.isSelected()) {
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }
        // The flag is read back after the flip, so the icon always matches it. For example, an
        // unselected coupon tapped once shows choose_ok, and a second tap shows no_choose.
        holder.checkView.setImageResource(item.isSelected() ? R.drawable.choose_ok : R.drawable.no_choose);
    }
}
