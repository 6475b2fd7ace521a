/*
 * Dismisses its SystemAlertToast on any message, whatever its what, so a delayed message can close
 * the toast later.
 */
package com.sytavel.widget;

import android.os.Handler;
import android.os.Message;

class ToastDismissHandler extends Handler {
    final SystemAlertToast toast;

    ToastDismissHandler(SystemAlertToast toast) {
        this.toast = toast;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.toast.dismiss();
    }
}
