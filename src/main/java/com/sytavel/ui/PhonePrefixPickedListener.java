/*
 * Picker callback for the phone area code on LoginActivity. It shows the chosen code and name, and
 * sets isMainland when the code equals areaCodes[1]. It then limits the phone input to 11
 * characters for that code or 8 for any other.
 */
package com.sytavel.ui;

import android.text.InputFilter;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class PhonePrefixPickedListener implements ResultCallback<PickerItem> {

    final LoginActivity activity;

    PhonePrefixPickedListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final PickerItem picked) {
        activity.isMainland = picked.sortID.equals(activity.areaCodes[1]);
        activity.areaCodeView.setText("+" + picked.sortID);
        activity.areaNameView.setText(picked.sortName);
        activity.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(activity
                .isMainland ? 11 : 8)});
    }
}
