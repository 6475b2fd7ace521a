/*
 * Opens the ExchangeGift screen for the clicked item, passing the item, the adapter's dataType,
 * sort type and paging, and the row position. The screen is started for result with request code
 * 152 on CouponShopList, so the result is delivered to that fragment.
 */
package com.sytavel.ui.coupon;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.ExchangeGift;
import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;

/**
 * Opens the gift exchange screen when a list item is clicked.
 *
 */

class ExchangeGiftClickListener implements View.OnClickListener {

	final CouponShopAdapter adapter;
	final CouponShopItem item;
	final int position;
	
	ExchangeGiftClickListener(CouponShopAdapter adapter, CouponShopItem item, int position) {
		
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		
		// User clicks on gift in the list
		
		Intent intent = new Intent();
		// CouponShopItem has to be Serializable or Parcelable for this putExtra overload to
		// compile.
		intent.putExtra("CouponShopItem", item);
		
		intent.putExtra("dataType", adapter.dataType);
		intent.putExtra("sortType", adapter.sortType);
		intent.putExtra("currentPage", adapter.currentPage);
		intent.putExtra("pageSize", adapter.pageSize);
		intent.putExtra("position", position);
		intent.setClass(adapter.shopList.getActivity(), ExchangeGift.class);
		
		adapter.shopList.startActivityForResult(intent, 152);
	}
}
