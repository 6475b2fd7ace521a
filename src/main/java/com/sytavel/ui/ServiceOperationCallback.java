/*
 * Updates ServiceOperationActivity after a service request for dishes, water, other or checkout
 * replies. The sent flag for that type is cleared first, whatever the reply. On key 200 the
 * matching service field is set to 1, the service is copied to the table, the buttons are
 * refreshed and the server message is shown. On key 204 the shop list and message go to
 * handleShopList.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.models.MsgInfos;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

/**
 * Handles the reply to one service request; type selects which sending flag and which service
 * field the reply affects.
 */
class ServiceOperationCallback implements ResultCallback<MsgInfos> {

    final ServiceOperationActivity activity;
    final String                   type;

    ServiceOperationCallback(ServiceOperationActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(MsgInfos result) {
        // The flag is cleared before the null check, so a null reply clears it too.
        if (type.equals("dishes")) {
            activity.dishesSent = false;
        } else if (type.equals("water")) {
            activity.waterSent = false;
        } else if (type.equals("other")) {
            activity.otherSent = false;
        } else if (type.equals("checkout")) {
            activity.checkoutSent = false;
        }
        // A null result is shown as a network failure and leaves service unchanged.
        if (result == null) {
            CheckAlterDialog.createAlterDialog(activity.self,
                145,
                activity.localize("noNetwork")).show(
                activity.getSupportFragmentManager(),
                "NOT_NEGATIVE_ALTER_DIALOG");
            return;
        }
        // Any key other than 200 or 204 leaves everything unchanged apart from the cleared flag.
        if (result.getKey() == 200) {// 调用成功
            // An unknown type sets no service field, but the table is still refreshed and the
            // message is still shown.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("dishes")) {
                    activity.service.dishes = 1;
                } else if (type.equals("water")) {
                    activity.service.water = 1;
                } else if (type.equals("other")) {
                    activity.service.other = 1;
                } else if (type.equals("checkout")) {
                    activity.service.checkout = 1;
                }
            }
            // The table receives the activity's service object itself, not a copy, so later
            // changes to service show up on the table too.
            activity.table.service = activity.service;
            activity.updateTableViews(); // 更新按钮
            CheckAlterDialog.createAlterDialog(activity.self,
                145,
                result.alertMsg).show(activity.getSupportFragmentManager(),
                "NOT_NEGATIVE_ALTER_DIALOG");
        } else if (result.getKey() == 204) {
            // The 204 path leaves both service and the table untouched.
            activity
                .handleShopList(result.data.shopLists, result.alertMsg);
        }

    }
}
