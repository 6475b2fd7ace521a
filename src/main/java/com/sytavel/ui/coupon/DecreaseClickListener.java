/*
 * Lowers the row's gift count by one on click and shows the new value in the holder's count view.
 */
package com.sytavel.ui.coupon;

import android.view.View;

import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;

/**
 * 
 * Used to decrement gift count.
 *
 */

class DecreaseClickListener implements View.OnClickListener {

	final CouponShopAdapter adapter;
	final CouponShopItem item;
	final CouponShopViewHolder holder;
	
	DecreaseClickListener(CouponShopAdapter adapter, CouponShopItem item, CouponShopViewHolder holder) {
		
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		
		// The count stops at 0; a click at 0 does nothing.
		if (item.number - 1 >= 0) {
		
			item.number--;
			holder.countText.setText(String.valueOf(item.number));
		}
	}
}
