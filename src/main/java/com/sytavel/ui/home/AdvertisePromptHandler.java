/*
 * Closes the advert prompt through the dialog's listener when message 0 arrives, on the thread
 * whose looper the handler was created with.
 */
package com.sytavel.ui.home;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent 10 s after the prompt resumes, closes the advert prompt as its close button
 * does.
 */
class AdvertisePromptHandler extends Handler {
    AdvertisePromptHandler(AdvertisePromptDialog d) {
        this.dialog = d;
    }

    final AdvertisePromptDialog dialog;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other message codes are ignored, and so is message 0 when no listener is set.
        if (msg.what == 0 && dialog.listener != null) {
            dialog.listener.onIndex(0);
        }
    }
}
