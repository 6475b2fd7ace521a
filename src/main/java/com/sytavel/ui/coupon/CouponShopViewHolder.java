package com.sytavel.ui.coupon;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * Used to improve gift list scrolling performance. It acts as a cache for gift views in the 
 * list.
 *
 */

class CouponShopViewHolder {

	/**
	 * Fields are filled once when a row is inflated and reused for every later bind of that row.
	 */
	final CouponShopAdapter adapter;
	TextView nameText;
	TextView statusText;
	TextView priceText;
	ImageView pictureView;
	TextView countText;
	ImageView decreaseButton;
	ImageView increaseButton;
	
	CouponShopViewHolder(CouponShopAdapter adapter) {
		
		this.adapter = adapter;
	}
}
