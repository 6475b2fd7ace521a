/*
 * Click handler on the settings screen that opens NavigationPage and passes
 * NavigationType.NAV_TYPE_SETTING as the "NavType" extra.
 */
package com.sytavel.ui.setting;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.NavigationPage;
import com.sytavel.ui.NavigationType;

class SettingNavigationClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingNavigationClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.self, NavigationPage.class);
        // The extra key is a plain string, so NavigationPage must read it under the same "NavType"
        // name.
        intent.putExtra("NavType",
                NavigationType.NAV_TYPE_SETTING);
        activity.startActivity(intent);
    }
}
