/*
 * Picker callback for the job choice on LoginActivity. It stores the item id as jobId, which
 * LoginResultCallback later sends as jobValue, and shows the item's value on jobButton.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class PickerSelectListener implements ResultCallback<PickerItem> {

    final LoginActivity activity;

    PickerSelectListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final PickerItem result) {
        activity.jobId = result.getId();
        activity.jobButton.setText(result.getValue());
    }
}
