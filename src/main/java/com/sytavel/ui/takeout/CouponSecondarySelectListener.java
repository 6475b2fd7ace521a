/*
 * Toggles the selection of the second coupon in a row and updates its check icon. The state is
 * stored on the coupon item itself.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.R;
import com.sytavel.ui.models.OrderMenuItems;

class CouponSecondarySelectListener implements View.OnClickListener {
    final OrderMenuItems.EcounpItem item;

    final CouponPickerViewHolder holder;
    final CouponPickerAdapter adapter;

    CouponSecondarySelectListener(CouponPickerAdapter adapter, OrderMenuItems.EcounpItem item, CouponPickerViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Inverts the current selection flag.
        if (item.isSelected()) {
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }
        // Reads the flag after the flip: selected shows choose_ok, unselected shows no_choose.
        holder.secondCheck.setImageResource(item.isSelected() ? R.drawable.choose_ok : R.drawable.no_choose);
    }
}
