package com.sytavel.ui.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 
 * Receiver that reloads the gift list when a refresh broadcast is received.
 *
 */

class CouponShopRefreshReceiver extends BroadcastReceiver {

	final CouponShopList list;
	
	public CouponShopRefreshReceiver(CouponShopList list, IntentFilter filter) {
		
		super();
		this.list = list;
		
		// Registers itself on construction. The owner must unregister it from the activity, or the
		// receiver leaks.
		list.getActivity().registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		list.setPendingRefresh(false);
		list.loadShops(0);
	}
	
}
