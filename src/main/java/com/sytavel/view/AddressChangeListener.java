package com.sytavel.view;

/**
 * AddressCheckListener fires this only when a default-address box becomes checked.
 */
public interface AddressChangeListener {

	/**
	 * 地址如果发生变化.
	 * 
	 * @param addressView
	 *            地址视图.
	 */
	public void onAddressChanged(AddressView addressView);
}
