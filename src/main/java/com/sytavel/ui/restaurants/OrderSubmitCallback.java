/*
 * Handles the result of the promotion check posted by RestaurantListAdapter2.requestOrderInfo. It
 * shows any server alert message in a dialog. On key 200 it picks the next screen from fields that
 * ShopInfoResponseListener stored on the adapter: the takeout menu when promoteFlag is 0, or the
 * restaurant detail when it is 1.
 */
package com.sytavel.ui.restaurants;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.Takeout;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class OrderSubmitCallback implements ResultCallback<ModelUtil> {

    final RestaurantListAdapter2 adapter;

    /**
     * Passed to the takeout screen as isShowPrompt. It is true for a direct tap and false after
     * confirming the closed-shop dialog.
     */
    final boolean showPrompt;

    final RestaurantInfo restaurantInfo;

    OrderSubmitCallback(RestaurantListAdapter2 adapter, boolean showPrompt, RestaurantInfo restaurant) {
        this.adapter = adapter;
        this.showPrompt = showPrompt;
        this.restaurantInfo = restaurant;
    }

    @Override
    public void onSuccess(ModelUtil result) {
        // A null result is ignored. The alert is shown whatever the key is.
        if (result != null) {
            if (!TextUtils.isEmpty(result.getAlertMsg())) {
                CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(adapter.fragment.getActivity(), 145, result.getAlertMsg());
                alterDialog.show(adapter.fragment.getChildFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }
            if (result.getKey() == 200) {
                boolean startActivity = true;
                Intent intent = new Intent();
                // Each branch also needs its parsed payload. If the matching payload is null, or
                // the flag has any other value, no activity starts.
                if (adapter.promoteFlag == 0 && adapter.orderMenuItems != null) {
                    intent.putExtra("isShowPrompt", showPrompt);
                    intent.putExtra("OrderMenuItems", adapter.orderMenuItems);
                    intent.setClass(adapter.fragment.getActivity(), Takeout.class);
                } else if (adapter.promoteFlag == 1 && adapter.detailInfo != null) {
                    intent.setClass(adapter.fragment.getActivity(), RestaurantDetail.class);
                    intent.putExtra("whereFrom", 2);
                    intent.putExtra("RestaurantDetailInfo", adapter.detailInfo);
                } else {
                    startActivity = false;
                }

                intent.putExtra("shopName", restaurantInfo.shopName);
                intent.putExtra("shopId", restaurantInfo.shopID);

                if (startActivity) {
                    adapter.fragment.getActivity().startActivity(intent);
                }
            }
        }
    }

}
