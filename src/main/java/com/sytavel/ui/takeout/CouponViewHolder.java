/*
 * Caches the widgets of one list row, including name, price, fee, photo and several icons,
 * together with the adapter that owns the row.
 */
package com.sytavel.ui.takeout;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the widgets of one list row
 */
public class CouponViewHolder {

    /**
     * Set once in the constructor and never reassigned.
     */
    final CookbookAdapter owner;
    TextView nameView;
    TextView priceView;
    TextView feeView;
    ImageView photoView;
    ImageView checkIcon;
    TextView loadingView;
    ImageView overlayIcon;
    ImageView badgeIcon;

    public CouponViewHolder(CookbookAdapter adapter) {
        owner = adapter;
    }
}
