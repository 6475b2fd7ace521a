/*
 * Caches the label of one cuisine row and the adapter that created it.
 */
package com.sytavel.ui.takeout;

import android.widget.TextView;

class CuisineViewHolder {
    final CuisineListAdapter adapter;
    CuisineViewHolder(CuisineListAdapter adapter) {
        this.adapter = adapter;
    }
    TextView cuisineLabel;
}
