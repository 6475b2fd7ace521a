/*
 * Click handler for the alert shown after a recommend-by-message request. It finishes the message
 * screen only when the captured account result had status 200, and it dismisses the dialog either
 * way.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import com.sytavel.ui.models.AccountInfo;

class RecommendMessageDialogListener implements
        android.content.DialogInterface.OnClickListener {
    
    final AccountInfo info;
    final RecommendMessageListener parent;

    RecommendMessageDialogListener(RecommendMessageListener listener, AccountInfo result) {
        parent = listener;
        info = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is the one captured when the dialog was built, so the check reflects the
        // request that raised this alert.
        if (info.getKey() == 200) {
            parent.message.finish();
        }
        dialog.dismiss();
    }

}
