/*
 * Runs LoginActivity's UI steps chosen by message code. Code 1 finishes the activity with the exit
 * animation, and code 3 shows the phone-binding dialog handled by TelDialogClickListener. Code 4
 * runs validateLogin when the network is available and shows a network error otherwise. Other
 * codes are ignored.
 */
package com.sytavel.ui;

import com.sytavel.R;

import android.os.Handler;
import android.os.Message;

import com.sytavel.util.NetworkUtil;
import com.sytavel.widget.CheckAlterDialog;

class LoginHandler extends Handler {

    final LoginActivity loginActivity;
    
    LoginHandler(final LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                loginActivity.activity.finish();
                loginActivity.overridePendingTransition(0, R.anim.dialog_exit_anim);
                break;
            case 3: {
                // Reads accountInfo.data, so code 3 needs a stored accountInfo, which
                // LoginCallback sets before sending it. The dialog type is 144 from the cart and 1
                // otherwise, and the text is couponInMessageInfo.
                CheckAlterDialog mCheckDialog = CheckAlterDialog.createAlterDialog(loginActivity.activity,
                        loginActivity.fromWhere == FromWhereType.FROM_ORDER_CART ?
                                144 : 1,
                        loginActivity.accountInfo.data.couponInMessageInfo, false);
                mCheckDialog.setClickListener(new TelDialogClickListener(this));
                mCheckDialog.show(loginActivity.getSupportFragmentManager(),
                        "BINDING_PHONE_ALTER_DIALOG");
            }
            break;

            case 4:
                if (NetworkUtil.isNetworkAvailable(loginActivity)) {
                    loginActivity.validateLogin();
                } else {
                    CheckAlterDialog.showAlterDialog(loginActivity.activity,
                            loginActivity.getSupportFragmentManager(),
                            loginActivity.localize("netWorkError"));
                }
                break;
        }
    }
}
