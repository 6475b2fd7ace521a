/*
 * Click handler on the settings screen that starts the About activity, using SettingActivity's
 * self field as the Intent context.
 */
package com.sytavel.ui.setting;

import android.content.Intent;
import android.view.View;

class SettingAboutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingAboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.self, About.class);
        activity.startActivity(intent);
    }
}
