/*
 * Stores the picked education option for PerfectInformation. The item's id goes into
 * educationValue and its display value becomes the education button's label, so the two change
 * together.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class PerfectInfoThirdPickerListener implements ResultCallback<PickerItem> {
    final PerfectInformation information;

    PerfectInfoThirdPickerListener(PerfectInformation perfectInformation) {
        this.information = perfectInformation;
    }

    @Override
    public void onResult(PickerItem pickerItem) {
        information.educationValue = pickerItem.getId();
        information.educationButton.setText(pickerItem.getValue());
    }
}
