/*
 * Holds one restaurant row's child views. RestaurantListAdapter.getView sets it as the row's tag
 * so recycled rows skip the lookups, and it keeps a reference to that adapter.
 */
package com.sytavel.ui.restaurants;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	public ViewHolder(RestaurantListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView logoView;
	ImageView onlineIcon;
	TextView shopNameView;
	TextView expenseView;
	TextView distanceView;
	TextView addressView;

	TextView noPhotoNameView;

	TextView couponView;

	ImageView selfTakeoutIcon;
	ImageView roomTakeoutIcon;
	ImageView bookingIcon;
	RelativeLayout itemLayout;

	final RestaurantListAdapter adapter;

}
