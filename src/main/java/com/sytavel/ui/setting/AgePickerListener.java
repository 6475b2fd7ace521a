/*
 * Applies an age picker choice: the item's id goes to ageValue, which SettingJsonBuilder sends as
 * "age", and its display value is shown on ageButton.
 */
package com.sytavel.ui.setting;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class AgePickerListener implements ResultCallback<PickerItem>  {
	final SettingEditActivity activity;
	AgePickerListener(SettingEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(PickerItem pickerItem) {
		activity.ageValue = pickerItem.getId();
        activity.ageButton.setText(pickerItem.getValue());
	}
}
