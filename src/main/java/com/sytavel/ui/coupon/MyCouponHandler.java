/*
 * Runs messages for MyCouponFragment. Code 64 updates the fragment's filters from the Bundle and
 * reloads coupons, with action defaulting to 1. Code 55 opens the area dialog with arg1 as the
 * city id and arg2 as the area id.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytavel.R;

/**
 * 
 * Refreshes coupons or shows the area picker when a message is received.
 *
 */

class MyCouponHandler extends Handler {

	final MyCouponFragment fragment;
	
	MyCouponHandler(MyCouponFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 64:
			
			Bundle data = msg.getData();
			
			if (data != null) {
				
				final int action = data.containsKey("action")
						? data.getInt("action")
						: 1;
					
				// Each absent filter key leaves the fragment's current value unchanged.
				fragment.dataType = data.containsKey("dataType")
						? data.getString("dataType")
						: fragment.dataType;
				
				fragment.cityId = data.containsKey("cityid")
						? data.getInt("cityid")
						: fragment.cityId;
						
				fragment.areaId = data.containsKey("areaid")
						? data.getInt("areaid")
						: fragment.areaId;
						
				fragment.order = data.containsKey("order")
						? data.getString("order")
						: fragment.order;
						
				// Without useStatus, the checked radio button decides: filter_1 gives 1, and any
				// other button gives 0.
				final int useStatus = data.containsKey("useStatus")
						? data.getInt("useStatus")
						: fragment.tabGroup.getCheckedRadioButtonId() == R.id.filter_1 ? 1 : 0; 
														
				fragment.loadCoupons(action, useStatus);
			}
			break;
			
		case 55:
			
			// Show the area picker
			
			final int cityId = msg.arg1;
			final int areaId = msg.arg2;
			
			fragment.showChangeAreaDialog(cityId, areaId);
			break;
		}
	}
}
