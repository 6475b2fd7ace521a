/*
 * Opens the number picker when a row's count text is tapped, handing over the row's item and count
 * view so the chosen value lands in both.
 */
package com.sytavel.ui.coupon;

import android.view.View;

import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;

/**
 * 
 * Shows number picker dialog to set gift count.
 *
 */

class NumberPickClickListener implements View.OnClickListener {

	final CouponShopAdapter adapter;
	final CouponShopItem item;
	final CouponShopViewHolder holder;
	
	NumberPickClickListener(CouponShopAdapter adapter, CouponShopItem item, CouponShopViewHolder holder) {
		
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		
		adapter.showNumberPicker(item, holder.countText);
	}
}
