/*
 * Stores the picked job option for PerfectInformation. The item's id goes into jobValue and its
 * display value becomes the job button's label, so the two change together.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class PerfectInfoFourthPickerListener implements ResultCallback<PickerItem> {
    final PerfectInformation information;

    PerfectInfoFourthPickerListener(PerfectInformation perfectInformation) {
        this.information = perfectInformation;
    }

    @Override
    public void onResult(PickerItem pickerItem) {
        information.jobValue = pickerItem.getId();
        information.jobButton.setText(pickerItem.getValue());
    }
}
