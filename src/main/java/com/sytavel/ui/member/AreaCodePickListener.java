/*
 * Picker result handler that copies the chosen item's sortID, with a plus sign in front, and its
 * sortName into the views of the owner's activity.
 */
package com.sytavel.ui.member;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class AreaCodePickListener implements ResultCallback<PickerItem> {
	final ShowPickerClickListener owner;

	AreaCodePickListener(ShowPickerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(PickerItem pickerItem) {
		// True only when the picked sortID equals areaCodes[0].
		owner.activity.defaultArea = pickerItem.sortID.equals(owner.activity.areaCodes[0]);
		owner.activity.areaCodeView.setText("+" + pickerItem.sortID);
		owner.activity.areaNameView.setText(pickerItem.sortName);
	}
}
