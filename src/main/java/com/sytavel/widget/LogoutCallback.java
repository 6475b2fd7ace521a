/*
 * Handles the logout reply for BottomMenuFragment. Key 401 only clears the local login state. Key
 * 200 clears it and broadcasts the logout action; with no alertMsg it then finishes every activity
 * and restarts ActivityMain with launcherType 1 and isShowAdvert 1. A non-empty alertMsg goes to a
 * CheckAlterDialog whose LogoutAlertListener receives this callback and the reply. A null reply
 * does nothing.
 */
package com.sytavel.widget;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ActivityStack;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;

class LogoutCallback implements ResultCallback<ModelUtil> {
    final BottomMenuFragment fragment;

    LogoutCallback(BottomMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ModelUtil reasult) {
        if (reasult != null) {
            // 401 returns before the broadcast and the alert check, so the screens stay as they
            // are.
            if (reasult.getKey() == 401) {
                UserPrefs.logout();
                return;
            }
            if (reasult.key == 200) {
                UserPrefs.logout();
                Intent intent = new Intent();
                intent.setAction("ANDROID.ACTION.USER_LOGOUT_ACTION");
                this.fragment.getActivity().sendBroadcast(intent);
            }
            // With an empty alert, a key other than 200 simply returns.
            if (TextUtils.isEmpty(reasult.alertMsg)) {
                if (reasult.key == 200) {
                    this.fragment.getActivity().finish();
                    ActivityStack.getInstance().finishAll();
                    Intent intent = new Intent();
                    intent.putExtra("launcherType", 1);
                    intent.putExtra("isShowAdvert", 1);
                    intent.setFlags(603979776);
                    intent.setClass(this.fragment.getActivity(), ActivityMain.class);
                    this.fragment.startActivity(intent);
                }
                return;
            }
            CheckAlterDialog.showAlterDialog(this.fragment.getActivity(), this.fragment.getChildFragmentManager(), reasult.alertMsg, false)
                    .setClickListener(new LogoutAlertListener(this, reasult));
        }
    }
}
