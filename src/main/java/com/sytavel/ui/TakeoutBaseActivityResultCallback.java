/*
 * Reacts to a submit result on the takeout base activity by showing its alert message and
 * broadcasting an update action chosen by order type; a null result does nothing.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;

class TakeoutBaseActivityResultCallback implements ResultCallback<ModelUtil>{
    final TakeoutBaseActivity activity;

    TakeoutBaseActivityResultCallback(TakeoutBaseActivity activity){
        this.activity = activity;
    }


    @Override
    public void onSuccess(ModelUtil t) {

        if (t != null) {
            // Key 203 with a message counts only for service orders: the alert shows and a
            // call-server update is broadcast.
            if (!TextUtils.isEmpty(t.alertMsg) && activity.orderType == WhereForm.Where_Form_Service && t.key == 203) {
                activity.showDialogWithCallback(t.alertMsg);
                Intent intent = new Intent();
                intent.setAction("ANDROID.ACTION.UPDATE_CALLSERVER_ACTION");
                activity.sendBroadcast(intent);

            } else if (t.key == 200) {
                if (activity.orderType != WhereForm.Where_Form_Service) {
                    Intent intent = new Intent();
                    intent.setAction(activity.orderType == WhereForm.Where_Form_Queue ? "ANDROID.ACTION.UPDATE_QUEUE_ACTION" : "ANDROID.ACTION.ORDING_UPDATE_TAKE_OUT");
                    activity.sendBroadcast(intent);
                }
                activity.showDialogWithCallback(t.alertMsg);
            }

        }
    }
}
