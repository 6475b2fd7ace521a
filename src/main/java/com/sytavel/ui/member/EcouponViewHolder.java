/*
 * Caches the four child views of one e-coupon row so EcouponAdapter.getView can rebind a recycled
 * row without looking them up again.
 */
package com.sytavel.ui.member;

import android.widget.ImageView;
import android.widget.TextView;

class EcouponViewHolder {
    ImageView imageView;
    TextView nameView;
    TextView timeView;
    TextView usePeriodView;
    final EcouponAdapter adapter;

    EcouponViewHolder(EcouponAdapter ecouponadapter)
    {
        super();
        adapter = ecouponadapter;
    }
}
