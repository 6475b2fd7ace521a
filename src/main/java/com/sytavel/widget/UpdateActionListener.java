/*
 * Handles the update dialog's action button. It first stops any progress polling. If finished is
 * set by a failed or stalled download, it opens the download page through a VIEW intent, closes
 * the dialog and exits the app. Otherwise it records the update time, exits the app when the
 * update key is 101, and closes the dialog.
 */
package com.sytavel.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sytavel.ActivityStack;
import com.sytavel.util.UserPrefs;

class UpdateActionListener implements View.OnClickListener {
    final UpdateFragment fragment;

    UpdateActionListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The scheduler is null when no download was ever started.
        if (this.fragment.scheduler != null) {
            this.fragment.scheduler.shutdown();
        }
        if (this.fragment.finished) {
            this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.app.example/download")));
            this.fragment.dismiss();
            ActivityStack.getInstance().exitApp((Context) this.fragment.getActivity());
            return;
        }
        UserPrefs.setServerTime(this.fragment.updateInfo.getUpdateTime());
        if (this.fragment.updateInfo.getKey() == 101) {
            ActivityStack.getInstance().exitApp((Context) this.fragment.getActivity());
        }
        this.fragment.dismiss();
    }
}
