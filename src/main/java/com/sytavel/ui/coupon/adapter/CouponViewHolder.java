/*
 * Caches the picture, title and subtitle views of one coupon row, plus the adapter that created
 * it, in the row's tag.
 */
package com.sytavel.ui.coupon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CouponViewHolder {

    ImageView picture;
    TextView title;
    TextView subtitle;
    final CouponAdapter adapter;

    public CouponViewHolder(final CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
