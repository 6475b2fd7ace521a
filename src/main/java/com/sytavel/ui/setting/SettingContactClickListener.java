/*
 * Click handler on the settings screen that starts the ContactUs activity, whose replies are
 * handled by ContactUsResultCallback and ContactUsDialogClickListener.
 */
package com.sytavel.ui.setting;

import android.content.Intent;
import android.view.View;

class SettingContactClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingContactClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.self, ContactUs.class);
        activity.startActivity(intent);
    }
}
