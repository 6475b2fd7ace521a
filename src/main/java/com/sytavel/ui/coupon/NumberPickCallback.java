/*
 * Receives the count picked in the dialog opened by CouponShopAdapter.showNumberPicker, stores it
 * on the item and shows it in the row's count TextView.
 */
package com.sytavel.ui.coupon;

import android.widget.TextView;

import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;
import com.sytavel.ui.models.NummberPickerItem;
import com.sytavel.widget.ResultCallback;

/**
 * 
 * Handles view updating when a number is selected.
 *
 */

class NumberPickCallback implements ResultCallback<NummberPickerItem> {

	final CouponShopAdapter adapter;
	final CouponShopItem item;
	final TextView view;
	
	NumberPickCallback(CouponShopAdapter adapter, CouponShopItem item, TextView view) {
		
		this.adapter = adapter;
		this.item = item;
		this.view = view;
	}
	
	@Override
	public void onResult(NummberPickerItem result) {
		
		// The picker text is parsed back to an int; the adapter's offered values run from 1 to
		// 500.
		final int number = Integer.parseInt(result.getNummber());
		item.number = number;
		view.setText(String.valueOf(number));
	}
}
