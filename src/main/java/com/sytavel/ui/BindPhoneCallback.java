/*
 * Handles the result of a phone-binding request. A null result shows a binding-failure alert, and
 * any other result goes to the activity's shared bind handler.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.BindTableItem;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class BindPhoneCallback implements ResultCallback<BindTableItem> {

    final CallServiceActivity activity;

    BindPhoneCallback(CallServiceActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(BindTableItem result) {

        // Null is the only failure signal checked here, and the alert text comes from the
        // phone-binding localization group.
        if (result == null) {
            CheckAlterDialog.createAlterDialog(activity.activityRef,
                    145,
                    activity.localizeAll("bingPhoneViewControllerBindingPhone",
                            "fail"))
                    .show(activity.getSupportFragmentManager(),
                            "NOT_NEGATIVE_ALTER_DIALOG");
        } else {
            activity.handleBindResult(result);

        }

    }
}
