/*
 * Finishes a market coupon load. The grid's pull-to-refresh is ended first on every response, even
 * a failed one. Then a null response shows the unstable-network toast, key 200 passes the list and
 * the stored type to onCouponsLoaded, and any other key shows the server alert.
 */
package com.sytavel.ui.coupon;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavel.R;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

/**
 * 
 * Handles callback from service when market coupons are loaded.
 *
 */

class CouponMarketResponseListener implements ResponseListener<CouponInfos> {

	final CouponMarketFragment fragment;
	final int type;
	
	CouponMarketResponseListener(CouponMarketFragment fragment, int type) {
		
		this.fragment = fragment;
		this.type = type;
	}
	
	@Override
	public void onResponse(CouponInfos response, VolleyError error) {
		
		fragment.pullToRefreshGrid.onRefreshComplete();
		
		if (response == null) {
			
			// No response: show the network error message
			
			CommonUtils.showToastResource(R.string.ksnow_UnStableNetworkKey, Toast.LENGTH_SHORT);
		} else if (response.getKey() == 200) {
			
			fragment.onCouponsLoaded(type, response.list);
		} else {
			
			CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
		}
	}
}
