/*
 * Holds one row's subviews, found once when the row is inflated in getView and stored as the row's
 * tag. Recycled rows reuse it without new findViewById calls.
 */
package com.sytavel.ui.collect;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder{
	final RestaurantListAdapter adapter;
	ImageView logoView;
	ImageView statusIcon;
	TextView nameView;
	TextView addressView;
	TextView distanceView;
	TextView expenseView;
	TextView placeholderText;
	/**
	 * Bound to R.id.forbidderment; getView gives it a DeleteClickListener on every bind.
	 */
	Button orderButton;
	ImageView selfTakeoutIcon;
	ImageView roomTakeoutIcon;
	ImageView bookingIcon;
	/**
	 * Sized by the adapter to the swipe reveal width on every bind.
	 */
	RelativeLayout rightLayout;
	RelativeLayout contentLayout;

	public ViewHolder(RestaurantListAdapter adapter) {
		this.adapter = adapter;
	}
}
