/*
 * Dialog button handler for the restaurant-delete confirmation. Only the positive button calls the
 * owning fragment's deleteRestaurant for the bound restaurant. Every button dismisses the dialog.
 */
package com.sytavel.ui.collect;

import android.content.DialogInterface;

import com.sytavel.ui.models.SingleRestaurantInfos.RestaurantInfo;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final RestaurantListAdapter adapter;
	final RestaurantInfo restaurant;

	ConfirmDeleteListener(RestaurantListAdapter adapter,RestaurantInfo info){
		this.adapter = adapter;
		this.restaurant = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			adapter.fragment.deleteRestaurant(restaurant);
		dialog.dismiss();
	}
}
