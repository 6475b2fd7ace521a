/*
 * Stores the picked sex option for PerfectInformation. The item's id goes into sexValue and its
 * display value becomes the sex button's label, so the two change together.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class PerfectInfoFirstPickerListener implements ResultCallback<PickerItem> {
    final PerfectInformation information;

    PerfectInfoFirstPickerListener(PerfectInformation perfectInformation) {
        this.information = perfectInformation;
    }

    @Override
    public void onResult(PickerItem pickerItem) {
        information.sexValue = pickerItem.getId();
        information.sexButton.setText(pickerItem.getValue());
    }
}
