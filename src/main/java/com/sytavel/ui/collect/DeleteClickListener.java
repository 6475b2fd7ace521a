/*
 * Click handler for a restaurant row's revealed button. It asks the adapter to show the delete
 * confirmation for the restaurant bound when the row was drawn.
 */
package com.sytavel.ui.collect;

import android.view.View;

import com.sytavel.ui.models.SingleRestaurantInfos.RestaurantInfo;

class DeleteClickListener implements View.OnClickListener {

	final RestaurantListAdapter adapter;
	final RestaurantInfo restaurant;

	DeleteClickListener(RestaurantListAdapter adapter,RestaurantInfo restaurant) {
		this.adapter = adapter;
		this.restaurant = restaurant;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(restaurant);
	}
}
