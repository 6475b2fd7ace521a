package com.sytavel.ui.coupon;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavel.R;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

/**
 * 
 * Handles callback from service when unused or used coupons are loaded.
 *
 */

class MyCouponListResponseListener implements ResponseListener<CouponInfos> {

	final MyCouponFragment fragment;
	final int type;
	final int page;
	
	MyCouponListResponseListener(MyCouponFragment fragment, int type, int page) {
		
		this.fragment = fragment;
		this.type = type;
		this.page = page;
	}
	
	/**
	 * type 0 updates the unused grid and 1 the used grid. Any other type is ignored.
	 */
	@Override
	public void onResponse(CouponInfos response, VolleyError error) {
		
		// List for unused coupons
		
		if (type == 0) {
			
			fragment.unusedGrid.onRefreshComplete();
			
			// Null and non-200 responses leave the coupon lists untouched and only show a toast.
			if (response == null) {
				
				// No response: show the network error message
				
				CommonUtils.showToastResource(R.string.ksnow_UnStableNetworkKey, Toast.LENGTH_SHORT);
			} else if (response.getKey() == 200) {
				
				// page is the value given at request time, not read from the response.
				fragment.updateUnusedCoupons(page, response.list);
			} else {
				
				CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
			}
		}
		
		// List for used coupons
		
		else if (type == 1) {
			
			fragment.usedGrid.onRefreshComplete();
			
			if (response == null) {
				
				// No response: show the network error message
				
				CommonUtils.showToastResource(R.string.ksnow_UnStableNetworkKey, Toast.LENGTH_SHORT);
			} else if (response.getKey() == 200) {
				
				fragment.updateUsedCoupons(page, response.list);
			} else {
				
				CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
			}
		}
	}
}
