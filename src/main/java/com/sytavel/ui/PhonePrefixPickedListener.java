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
        // True only when the picked code equals prefixCodes[1].
        activity.isChinaPrefix = picked.sortID.equals(activity.prefixCodes[1]);
        activity.prefixView.setText("+" + picked.sortID);
        activity.countryView.setText(picked.sortName);
        // Replaces any existing filters: 11 characters for that prefix, 8 for all others.
        activity.mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(activity
                .isChinaPrefix ? 11 : 8)});
    }
}
