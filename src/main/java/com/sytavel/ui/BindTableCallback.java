/*
 * Handles a table-binding result. A null result shows a network error alert, and any non-null
 * result, whatever its key, is handed to the activity's bind handler.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.BindTableItem;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class BindTableCallback implements ResultCallback<BindTableItem> {

    final CallServiceActivity activity;

    BindTableCallback(CallServiceActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(BindTableItem result) {

        // Unlike the phone variant, a failure here is reported as a network error rather than as a
        // binding failure.
        if (result == null) {
            CheckAlterDialog.createAlterDialog(activity.activityRef,
                    145,
                    activity.localize("netWorkError"))
                    .show(activity.getSupportFragmentManager(),
                            "NOT_NEGATIVE_ALTER_DIALOG");
        } else {
            activity.handleBindResult(result);
        }
    }

}
