/*
 * Saves a checkbox state as the GPS prompt preference, inverted: checked stores false and
 * unchecked stores true.
 */
package com.sytavel.ui;

import android.widget.CompoundButton;

import com.sytavel.util.UserPrefs;

class MainCheckedChangeListener implements
        CompoundButton.OnCheckedChangeListener {

    final ActivityMain main;

    MainCheckedChangeListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs
            .setPromptGPS(!isChecked);
    }
}
