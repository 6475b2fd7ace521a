/*
 * Applies an area picked in the filter to MyCouponFragment. It parses the city and area ids into
 * the fragment, reloads coupons of this callback's fixed type and status, and sends the label to
 * show at index 3 to the parent CouponGroup's couponService.
 */
package com.sytavel.ui.coupon;

import android.text.TextUtils;

import com.sytavel.R;
import com.sytavel.util.listener.IndexTextCallback;
import com.sytavel.widget.FilterSelectCallback;

class CouponFilterCallback implements FilterSelectCallback {

	final MyCouponFragment fragment;
	final int type;
	final int status;
	CouponFilterCallback(MyCouponFragment fragment, int type, int status) {
		
		this.fragment = fragment;
		this.type = type;
		this.status = status;
	}
	
	@Override
	public void onFilterSelected(String provinceId, String provinceName,
			String cityId, String cityName, String areaId, String areaName) {
		
		// Empty ids become 0, and a non-numeric id makes parseInt throw.
		fragment.cityId = !TextUtils.isEmpty(cityId) ? Integer.parseInt(cityId) : 0;
		fragment.areaId = !TextUtils.isEmpty(areaId) ? Integer.parseInt(areaId) : 0;
		
		// Load specific pending or used coupons
		fragment.loadCoupons(type, status);
		
		// Update the area label of the parent group
		
		IndexTextCallback callback = ((CouponGroup) fragment.getParentFragment()).couponService;
		
		// An unlimited or blank area label falls back to the city name, or to the province name
		// when the city is empty too.
		if (fragment.getString(R.string.kUnLimitedRangeKey).equals(areaName) 
				|| TextUtils.isEmpty(areaName)) {
			
			areaName = TextUtils.isEmpty(cityName) ? provinceName : cityName;
		}
		
		callback.onIndexText(3, areaName);
	}
}
