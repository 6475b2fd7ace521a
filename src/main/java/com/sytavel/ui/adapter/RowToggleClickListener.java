/*
 * Row version of the push toggle: tapping the restaurant row flips isPushInfo between 1 and 0,
 * with any value other than 1 becoming 1. It redraws the row's icon orange for 1 or grey
 * otherwise, as PushToggleClickListener does for the icon.
 */
package com.sytavel.ui.adapter;

import android.view.View;

import com.sytavel.R;
import com.sytavel.ui.models.SingleRestaurantInfos;

class RowToggleClickListener implements View.OnClickListener {
    final RestaurantAdapter adapter;
    final SingleRestaurantInfos.RestaurantInfo restaurant;
    final RestaurantViewHolder holder;

    RowToggleClickListener(RestaurantAdapter adapter, SingleRestaurantInfos.RestaurantInfo restaurant, RestaurantViewHolder holder) {
        this.adapter = adapter;
        this.restaurant = restaurant;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        restaurant.isPushInfo = (restaurant.isPushInfo == 1) ? 0 : 1;
        if (restaurant.isPushInfo == 1) {
            holder.pushIcon.setImageResource(R.drawable.notice_orange);
        } else {
            holder.pushIcon.setImageResource(R.drawable.no_notice_grey);
        }
    }
}
