/*
 * Handles the SMS verification code request for LoginActivity. Any server message is shown
 * whatever the key. Key 200 starts the activity's countdown timer and disables the SMS button. A
 * null response shows the localized no-network message.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class VerifyCodeCallback implements ResultCallback<ModelUtil> {

    final LoginActivity activity;

    VerifyCodeCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final ModelUtil response) {
        if (response != null) {

            if (!TextUtils.isEmpty(response.getAlertMsg())) {
                CheckAlterDialog.showAlterDialog(activity.activity,
                        activity.getSupportFragmentManager
                                (), response.getAlertMsg());
            }
            // The alert above is shown even on success, so a 200 response that carries a message
            // both informs the user and starts the countdown.
            if (response.getKey() == 200) {
                activity.countDownTimer.start();
                activity.smsButton.setEnabled(false);
            }

        } else {
            CheckAlterDialog.showAlterDialog(activity.activity, activity
                            .getSupportFragmentManager
                                    (),
                    activity.localize("noNetwork"));
        }
    }

}
