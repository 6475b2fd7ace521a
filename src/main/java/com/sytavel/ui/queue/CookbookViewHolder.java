/*
 * Caches the four text views of one cookbook row so CookbookAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.sytavel.ui.queue;

import android.widget.TextView;

public class CookbookViewHolder {

    TextView nameText;
    TextView quantityPriceText;
    TextView originalPriceText;
    TextView remarkText;
    final CookbookAdapter adapter;

    public CookbookViewHolder(CookbookAdapter adapter){
        this.adapter = adapter;
    }
}
