/*
 * Receives a table list over Volley. It ends the pull-to-refresh state, then shows a network error
 * for a null response or passes the response to the activity's bind handler.
 */
package com.sytavel.ui;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.BindTableItem;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;

class BindTableVolleyCallback implements ResponseListener<BindTableItem> {

    final CallServiceActivity activity;


    BindTableVolleyCallback(CallServiceActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(BindTableItem response, VolleyError error) {
        // Called first and unconditionally, so the refresh indicator stops on success and failure
        // alike.
        activity.refreshList.onRefreshComplete();

        if (response == null) {
            CheckAlterDialog.createAlterDialog(activity.activityRef,
                    145,
                    activity.localize("netWorkError"))
                    .show(activity.getSupportFragmentManager(),
                            "NOT_NEGATIVE_ALTER_DIALOG");
        } else {
            activity.handleBindResult(response);
        }
    }

}
