/*
 * Applies a table-binding reply in two independent steps, so one reply can trigger both. A
 * non-empty alert message is shown in a dialog, and a key of 200 passes the reply's data to the
 * activity. A null reply does nothing at all.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.models.BindTableItem;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class BindTableResultCallback implements ResultCallback<BindTableItem> {

    final CallServiceActivity activity;

    BindTableResultCallback(CallServiceActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(BindTableItem result) {
        if (result != null) {
            // The alert is requested before the data is applied, and its text is the server
            // message because this branch runs only when that message is non-empty.
            if (result != null && !TextUtils.isEmpty(result.getAlertMsg())) {
                CheckAlterDialog.createAlterDialog(
                        activity.activityRef,
                        145,
                        !TextUtils.isEmpty(result.getAlertMsg()) ? result
                                .getAlertMsg() : activity
                                .localizeAll(
                                        "bingPhoneViewControllerBindingPhone",
                                        "fail")).show(
                        activity.getSupportFragmentManager(),
                        "NOT_NEGATIVE_ALTER_DIALOG");
            }

            // Any key other than 200 leaves the activity's data unchanged.
            if (result.getKey() == 200) {
                activity.applyData(result.data);
            }
        }
    }
}
