/*
 * Caches a row's CheckBox so recycled views skip findViewById.
 */
package com.sytavel.ui.ordercart;

import android.widget.CheckBox;

class AddressViewHolder {
	final AddressAdapter adapter;
	CheckBox checkBox;

	AddressViewHolder(AddressAdapter adapter) {
		this.adapter = adapter;
	}
}
