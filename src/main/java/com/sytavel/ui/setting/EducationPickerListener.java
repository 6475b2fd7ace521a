/*
 * Applies an education picker choice: the item's id goes to educationValue, which
 * SettingJsonBuilder sends as "education", and its display value is shown on educationButton.
 */
package com.sytavel.ui.setting;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class EducationPickerListener implements ResultCallback<PickerItem>{
	final SettingEditActivity activity;
	EducationPickerListener(SettingEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(PickerItem pickerItem) {
		activity.educationValue = pickerItem.getId();
        activity.educationButton.setText(pickerItem.getValue());
	}
}
