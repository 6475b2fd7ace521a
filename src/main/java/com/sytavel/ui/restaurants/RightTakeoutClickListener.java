/*
 * Handles a tap on the right panel of a row in RestaurantListAdapter2. For takeout lists, a shop
 * whose offered takeout is closed gets a dialog with the adapter's alert message, and
 * RightConfirmDialogListener opens the shop only on confirm. Otherwise the shop opens at once with
 * the prompt flag true.
 */
package com.sytavel.ui.restaurants;

import android.view.View;

import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.widget.CheckAlterDialog;

class RightTakeoutClickListener implements View.OnClickListener {

    final RestaurantListAdapter2 adapter;
    final RestaurantInfo restaurantInfo;

    RightTakeoutClickListener(RestaurantListAdapter2 adapter, RestaurantInfo restaurant) {
        this.adapter = adapter;
        this.restaurantInfo = restaurant;
    }

    @Override
    public void onClick(View view) {
        // Example: selfTakeout 1, roomTakeout 0 and selfTakeoutOpen 0 match the self-service case.
        // Both open flags at 0 match whatever is offered.
        boolean isAllClosed = restaurantInfo.selfTakeoutOpen == 0 && restaurantInfo.roomTakeoutOpen == 0 ? true : false;
        boolean isRoomClosed = restaurantInfo.selfTakeout == 0 && restaurantInfo.roomTakeout == 1 && restaurantInfo.roomTakeoutOpen == 0 ? true : false;
        boolean isSelfServiceClosed = restaurantInfo.selfTakeout == 1 && restaurantInfo.roomTakeout == 0 && restaurantInfo.selfTakeoutOpen == 0 ? true : false;
        if ("takeout".equals(adapter.orderType) && (isAllClosed || isRoomClosed || isSelfServiceClosed)) {
            CheckAlterDialog customMessageDialog = CheckAlterDialog.createAlterDialog(adapter.fragment.getActivity(), 0, adapter.alertMessage);
            customMessageDialog.setClickListener(new RightConfirmDialogListener(this));
            customMessageDialog.show(adapter.fragment.getChildFragmentManager(), "QUIT_CUSTOM_MESSAGE_ALTER_DIALOG");
        } else {
            adapter.openRestaurant(restaurantInfo, true);
        }
    }
}
