/*
 * On each click, calls the activity's addAddressView with a null argument.
 */
package com.sytavel.ui.setting;

import android.view.View;

class EditClickListener implements View.OnClickListener{
	final SettingEditActivity activity;
	EditClickListener(SettingEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addAddressView(null);
	}
}
