/*
 * Attached to one row's right check box at bind time. It copies each check change into the coupon
 * at its captured position, then into the adapter's selected useId list.
 */
package com.sytavel.ui.coupon.adapter;

import android.widget.CompoundButton;

class ItemCheckedListenerAlt implements CompoundButton.OnCheckedChangeListener {

    final int position;
    final SelectableCouponAdapter adapter;

    ItemCheckedListenerAlt(final SelectableCouponAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The coupon's flag is written first, so the model and selectedUseIds stay in step for
        // this position.
        adapter.coupons.get(position).isSelected = isChecked;
        adapter.updateSelection(adapter.coupons.get(position).useId, isChecked);
    }
}
