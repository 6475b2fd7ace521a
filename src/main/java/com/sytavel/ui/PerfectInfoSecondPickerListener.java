/*
 * Stores the picked age option for PerfectInformation. The item's id goes into agesValue and its
 * display value becomes the age button's label, so the two change together.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class PerfectInfoSecondPickerListener implements ResultCallback<PickerItem> {
    final PerfectInformation information;

    PerfectInfoSecondPickerListener(PerfectInformation perfectInformation) {
        this.information = perfectInformation;
    }

    @Override
    public void onResult(PickerItem pickerItem) {
        information.agesValue = pickerItem.getId();
        information.ageButton.setText(pickerItem.getValue());
    }
}
