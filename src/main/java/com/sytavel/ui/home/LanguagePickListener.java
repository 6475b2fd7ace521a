/*
 * Result callback of the language picker in SettingFragment. It forwards the chosen item to
 * switchLanguage, which ignores a pick of the current language.
 */
package com.sytavel.ui.home;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

/**
 * The language picked in SettingFragment's picker is applied.
 */
class LanguagePickListener implements ResultCallback<PickerItem> {
    LanguagePickListener(SettingFragment f) {
        this.fragment = f;
    }

    final SettingFragment fragment;

    @Override
    public void onResult(PickerItem item) {
        fragment.switchLanguage(item);
    }
}
