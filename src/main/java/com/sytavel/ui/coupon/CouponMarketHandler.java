/*
 * Handles what 57 on CouponMarketFragment's handler. It applies any cityid and areaid in the
 * Bundle to the fragment, keeps the current ids for keys that are absent, and reloads coupons with
 * the given action, which defaults to 1; other codes are ignored.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 
 * Refreshes market coupons on request.
 *
 */

class CouponMarketHandler extends Handler {

	final CouponMarketFragment fragment;
	
	CouponMarketHandler(CouponMarketFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 57:
			
			Bundle data = msg.getData();
			
			if (data != null) {
				
				final int action = data.containsKey("action")
						? data.getInt("action")
						: 1;
					
				fragment.cityId = data.containsKey("cityid")
						? data.getInt("cityid")
						: fragment.cityId;
						
				fragment.areaId = data.containsKey("areaid")
						? data.getInt("areaid")
						: fragment.areaId;
						
				fragment.loadCoupons(action);
			}
			break;
		}
	}
}
