/*
 * Passes taps on this settings row to the fragment's showLanguagePicker method.
 */
package com.sytavel.ui.home;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    LogoutClickListener(SettingFragment f) {
        this.fragment = f;
    }

    final SettingFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.showLanguagePicker();
    }
}
