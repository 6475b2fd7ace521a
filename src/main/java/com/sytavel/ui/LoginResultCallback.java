/*
 * Handles the login result for LoginActivity. Key 200 stores the account on the activity and in
 * UserPrefs, resets the news counts, broadcasts the login action, sets canSendResult, and opens
 * PerfectInformation for request 151 with the default infos and the chosen jobId. Other keys show
 * the server message if there is one, and a null response shows the network error.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class LoginResultCallback implements ResultCallback<AccountInfo> {

    final LoginActivity activity;

    LoginResultCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final AccountInfo response) {
        if (response != null) {

            switch (response.getKey()) {
                case 200:

                    activity.accountInfo = response;
                    // Every UserPrefs write below reads from this payload, so it must be non-null
                    // on a 200 response.
                    final AccountInfo.Data date = response.getDate();
                    UserPrefs.setUserIcon(date.userIcon);
                    UserPrefs.saveUserNames(date.userName, date.nickname, date.number);
                    UserPrefs.saveUser(date.userName, date.userID, date.OAUTH_TOKEN,
                            date.email,
                            date.mobile);
                    // An empty or null mobile stores a null phone with -1 in place of the verify
                    // flag, so any earlier binding is replaced.
                    if (TextUtils.isEmpty(date.mobile)) {
                        UserPrefs.saveBindingPhone(null, -1);
                    } else {
                        UserPrefs.saveBindingPhone(date.mobile, date.dataVerify);
                    }

                    //清除新消息数量
                    UserPrefs.saveNewsCounts(0, 0);
                    UserPrefs.setScore(date.integral);
                    final Intent intent = new Intent();
                    // The broadcast carries no extras. The UserPrefs values above are all written
                    // before it is sent.
                    intent.setAction("ANDROID.ACTION.USER_LOGIN_ACTION");
                    activity.sendBroadcast(intent);
                    // The flag is set before PerfectInformation starts, so it is already true when
                    // request 151 comes back.
                    activity.canSendResult = true;
                    final Intent in = new Intent(activity.activity, PerfectInformation
                            .class);
                    in.putExtra("DefaultInfos", response.getDate().getDefaultInfos());
                    in.putExtra("jobValue", activity.jobId);
                    activity.startActivityForResult(in, 151);

                    break;

                // A non-200 key with an empty message gives the user no feedback.
                default:
                    if (!TextUtils.isEmpty(response
                            .getAlertMsg())) {
                        CheckAlterDialog.showAlterDialog(activity.activity,
                                activity.getSupportFragmentManager
                                        (), response.getAlertMsg());
                    }
            }

        } else {
            CheckAlterDialog.showAlterDialog(activity.activity,
                    activity.getSupportFragmentManager
                            (), activity.localize("netWorkError"));
        }
    }
}
