/*
 * Handles the shop list response for ActivityGoldList. It stores the result in activity.shopInfo,
 * ends the pull-to-refresh and then branches on the key. For key 401, it shows an alert whose
 * click goes to LoginPromptListener or, when there is no alert text, logs out and opens
 * LoginActivity with request code 57. Other keys show any alert text, and key 200 passes the page
 * data to onShopListLoaded. A null result shows a network error dialog wired to
 * ExitDialogListener. Both 401 paths return before the progress view is hidden at the end.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.models.ShopInfo;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class GoldListShopInfoCallback implements ResponseListener<ShopInfo> {
    final ActivityGoldList activity;

    GoldListShopInfoCallback(ActivityGoldList activityGoldList) {
        this.activity = activityGoldList;
    }

    @Override
    public void onResponse(ShopInfo shopInfo, com.android.volley.VolleyError error) {
        activity.shopInfo = shopInfo;
        // This is called before any branch, so the refresh state ends even on error or a null
        // result.
        activity.shopListView.onRefreshComplete();
        if (activity.shopInfo != null) {
            if (activity.shopInfo.getKey() == 401) {
                if (!TextUtils.isEmpty(activity.shopInfo.getAlertMsg())) {
//						token失效
                    CheckAlterDialog dialog = CheckAlterDialog
                            .createAlterDialog(activity.self, 145, activity.shopInfo.alertMsg, false);
                    dialog.setClickListener(new LoginPromptListener(this));
                    dialog.show(activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
                    return;
                } else {
                    UserPrefs.logout();
                    Intent i = new Intent();
                    i.putExtra("FromWhereType", FromWhereType.FROM_SETTING);

                    i.setClass(activity.self, LoginActivity.class);
                    activity.startActivityForResult(i, 57);
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(activity.shopInfo.getAlertMsg())) {
                    // The alert is shown before the 200 check, so a 200 response with alert text
                    // shows both the dialog and the loaded list.
                    CheckAlterDialog.createAlterDialog(activity.self, 145, activity.shopInfo.alertMsg)
                            .show(activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
                }
                if (activity.shopInfo.getKey() == 200) {
                    // pageSize is stored before onShopListLoaded runs, so it already holds the new
                    // value during that call.
                    activity.pageSize = activity.shopInfo.getData().pageSize;
                    activity.onShopListLoaded(activity.shopInfo.getData().data, activity.shopInfo.getData().totalPage);
                }
            }

        } else {
            CheckAlterDialog dialog = CheckAlterDialog
                    .createAlterDialog(activity.self, 145,
                            activity.localize("netWorkError"));
            dialog.setClickListener(new ExitDialogListener(this));
            dialog.show(activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }
        activity.progressView.setVisibility(View.GONE);
    }
}
