/*
 * Any message sent to this handler, whatever its what value, makes the activity show its
 * invalid-image dialog.
 */
package com.sytavel.ui.setting;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final SettingEditActivity activity;
    RefreshHandler(SettingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.showInvalidImageDialog();
    }

}
