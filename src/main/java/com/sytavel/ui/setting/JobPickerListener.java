/*
 * Applies a job picker choice: the item's id goes to jobValue, which SettingJsonBuilder sends as
 * "job", and its display value is shown on jobButton.
 */
package com.sytavel.ui.setting;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class JobPickerListener implements ResultCallback<PickerItem> {
	final SettingEditActivity activity;

	JobPickerListener(SettingEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(PickerItem pickerItem) {
		activity.jobValue = pickerItem.getId();
		activity.jobButton.setText(pickerItem.getValue());
	}
}
