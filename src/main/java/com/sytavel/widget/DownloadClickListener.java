/*
 * Starts the update download from the update dialog: it records the update time, swaps the prompt
 * layout for the progress layout, and runs a DownloadTask on the package URL.
 */
package com.sytavel.widget;

import android.view.View;

import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;

class DownloadClickListener implements View.OnClickListener {
    final UpdateFragment fragment;

    DownloadClickListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserPrefs.setServerTime(this.fragment.updateInfo.getUpdateTime());
        this.fragment.promptLayout.setVisibility(8);
        this.fragment.progressLayout.setVisibility(0);
        this.fragment.titleText.setText(LanguageManager.getText("updateProgress"));
        // The layout switch happens on every click, but a double click starts no second task. The
        // task is stored on the fragment so ProgressPollTask can cancel it.
        if (!CommonUtils.isDoubleClick()) {
            this.fragment.downloadTask = new DownloadTask(this.fragment);
            this.fragment.downloadTask.execute(new String[] {this.fragment.updateInfo.getAppUrl()});
        }
    }
}
