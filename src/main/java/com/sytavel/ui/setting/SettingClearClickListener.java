/*
 * Click handler on the settings screen that opens SettingActivity's picker dialog only when
 * pickerItems is non-null and non-empty; otherwise the click does nothing.
 */
package com.sytavel.ui.setting;

import android.view.View;

class SettingClearClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClearClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pickerItems != null && activity.pickerItems.length > 0) {
            activity.showShopTypeDialog();
        }
    }
}
