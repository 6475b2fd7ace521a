/*
 * Turns the update dialog back into a prompt with the server-busy message and only the
 * acknowledgement button, whatever message arrives. DownloadTask and ProgressPollTask send it from
 * their failure paths. Going through the Handler puts these view changes on the handler's thread
 * rather than the scheduler thread.
 */
package com.sytavel.widget;

import android.os.Handler;
import android.os.Message;

import com.sytavel.util.LanguageManager;

class UpdateViewHandler extends Handler {
    final UpdateFragment fragment;

    UpdateViewHandler(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.fragment.okButton.setText(LanguageManager.getText("detailViewControlerIKnow"));
        this.fragment.messageText.setText(LanguageManager.getText("serverBusy"));
        this.fragment.titleText.setText(LanguageManager.getText("appUpgrade"));
        this.fragment.promptLayout.setVisibility(0);
        this.fragment.progressLayout.setVisibility(8);
        this.fragment.okButton.setVisibility(0);
        this.fragment.laterButton.setVisibility(8);
    }
}
