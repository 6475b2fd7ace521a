/*
 * Raises the row's gift count by one on click, with no upper bound, and shows it in the holder's
 * count view. The count lives on the item, so it outlasts row recycling.
 */
package com.sytavel.ui.coupon;

import android.view.View;

import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;

/**
 * 
 * Used to increment gift count.
 *
 */

class IncreaseClickListener implements View.OnClickListener {

	final CouponShopAdapter adapter;
	final CouponShopItem item;
	final CouponShopViewHolder holder;
	
	IncreaseClickListener(CouponShopAdapter adapter, CouponShopItem item, CouponShopViewHolder holder) {
		
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		
		item.number++;
		holder.countText.setText(String.valueOf(item.number));
	}
}
