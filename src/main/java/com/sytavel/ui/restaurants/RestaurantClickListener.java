/*
 * Handles a tap on a restaurant row. In the takeout list, a shop whose offered takeout is closed
 * shows an alert with the adapter's takeout message, and confirming it still opens the shop.
 * Otherwise the shop opens directly with the prompt flag on.
 */
package com.sytavel.ui.restaurants;

import android.view.View;

import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.widget.CheckAlterDialog;

class RestaurantClickListener implements View.OnClickListener {

	final RestaurantInfo info;
	final RestaurantListAdapter adapter;

	RestaurantClickListener(RestaurantListAdapter adapter, RestaurantInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Three offline cases: both open flags are 0, or the shop offers only one mode and that
		// mode is closed. Example: selfTakeout 0, roomTakeout 1, roomTakeoutOpen 0 counts as
		// offline.
		boolean isShopOffline = (info.selfTakeoutOpen == 0 && info.roomTakeoutOpen == 0);
		boolean isSelfTakeoutOffline = (info.selfTakeout == 0
										&& info.roomTakeout == 1 && info.roomTakeoutOpen == 0);
		boolean isRoomTakeoutOffline = (info.selfTakeout == 1
										&& info.roomTakeout == 0 && info.selfTakeoutOpen == 0);
		if ("takeout".equals(adapter.type)
				&& (isShopOffline || isSelfTakeoutOffline || isRoomTakeoutOffline)) {
			CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(
					adapter.fragment.getActivity(), 0, adapter.takeoutMessage);
			dialog.setClickListener(new AlertConfirmListener(this));
			dialog.show(adapter.fragment.getChildFragmentManager(),
					"QUIT_CUSTOM_MESSAGE_ALTER_DIALOG");
		} else {
			adapter.openRestaurant(info, true);
		}
	}
}
