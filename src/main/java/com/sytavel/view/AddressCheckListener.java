/*
 * Passes a compound button's change to checked on to the address view's default-change listener,
 * with that view as the argument; unchecking does nothing, and a null listener means no call.
 */
package com.sytavel.view;

import android.widget.CompoundButton;

class AddressCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AddressView addressView;

	AddressCheckListener(AddressView addressView) {
		super();
		this.addressView = addressView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && addressView.defaultChangeListener != null)
			addressView.defaultChangeListener.onAddressChanged(addressView);
	}
}
