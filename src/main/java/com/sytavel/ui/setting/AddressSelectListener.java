/*
 * Keeps one address selected: when an AddressView reports a change, every other view in the
 * activity's addressViews list is unchecked, compared by identity, and the changed view itself is
 * left as it is.
 */
package com.sytavel.ui.setting;

import com.sytavel.view.AddressChangeListener;
import com.sytavel.view.AddressView;

class AddressSelectListener implements AddressChangeListener{
	final SettingEditActivity activity;
	AddressSelectListener(SettingEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressChanged(AddressView addressView) {
		for (int index = 0; index < activity.addressViews.size(); index++) {
			AddressView _addressView = activity.addressViews.get(index);
			if (activity.addressViews.get(index) != addressView) {
                _addressView.setCheck(false);
            }

		}
	}
}
