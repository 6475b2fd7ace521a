/*
 * Handles the offline-takeout alert's buttons: the positive button opens the tapped restaurant
 * through its adapter with the prompt flag off, and every button then dismisses the dialog.
 */
package com.sytavel.ui.restaurants;

import android.content.DialogInterface;

class AlertConfirmListener implements DialogInterface.OnClickListener {

	final RestaurantClickListener clickListener;

	AlertConfirmListener(RestaurantClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			clickListener.adapter.openRestaurant(clickListener.info, false);
		}
		dialog.dismiss();
	}
}
