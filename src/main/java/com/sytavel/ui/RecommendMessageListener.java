/*
 * Handles the answer to a recommend-by-message request. A result with alert text shows it in a
 * dialog, whose click closes the screen on 200. A null result shows a localized network error. A
 * non-null result with no alert text changes nothing on screen.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class RecommendMessageListener implements ResultCallback<AccountInfo> {
    final RecommendMessage message;

    RecommendMessageListener(RecommendMessage message) {
        this.message = message;
    }

    @Override
    public void onSuccess(AccountInfo result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.getAlertMsg())) {
                CheckAlterDialog dialog = CheckAlterDialog.showAlterDialog(message.self, 
                        message.getSupportFragmentManager(), 
                        result.getAlertMsg(), 
                        false);
                // The result is passed to the click listener so the screen only closes when the
                // request succeeded.
                dialog.setClickListener(new RecommendMessageDialogListener(this, result));
            }
        } else {
            CheckAlterDialog.showAlterDialog(message.self, 
                    message.getSupportFragmentManager(), 
                    message.localize("netWorkError"));
        }

    }
}
