/*
 * Caches one selectable coupon row's picture, title, subtitle and its left and right check boxes,
 * plus the owning adapter, in the row's tag.
 */
package com.sytavel.ui.coupon.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SelectableViewHolder {

    ImageView picture;
    TextView title;
    TextView subtitle;
    CheckBox checkBox;
    CheckBox secondCheckBox;
    final SelectableCouponAdapter adapter;

    SelectableViewHolder(final SelectableCouponAdapter adapter) {
        this.adapter = adapter;
    }
}
