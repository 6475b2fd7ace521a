/*
 * Stores one address in parts with a default flag; toString joins the parts with no separators.
 */
package com.sytavel.ui.models;

import java.io.Serializable;

public class AddressItem implements Serializable {
	private static final long serialVersionUID = -2777541015099451348L;
	public String addressArea;
	public String addressCity;
	public String addressHouse;
	public String addressRoom;
	public String aId;
	public int defaultStatus;

	@Override
	public String toString() {
		return addressCity + addressArea + addressHouse + addressRoom;
	}

	/**
	 * Only 1 counts as checked; any other code, including 0, reads as false.
	 */
	public boolean isChecked() {
		if (defaultStatus == 1) {
			return true;
		} else
			return false;
	}
	public void setChecked(int checked){
		defaultStatus = checked;
	}

}
