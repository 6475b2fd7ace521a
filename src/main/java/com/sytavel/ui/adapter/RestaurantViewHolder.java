/*
 * Caches a restaurant row's name text and push icon, so recycled rows skip findViewById and the
 * toggle listeners can redraw the icon.
 */
package com.sytavel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class RestaurantViewHolder {
    TextView nameView;
    ImageView pushIcon;

    final RestaurantAdapter adapter;

    public RestaurantViewHolder(RestaurantAdapter adapter) {
        this.adapter = adapter;
    }
}
