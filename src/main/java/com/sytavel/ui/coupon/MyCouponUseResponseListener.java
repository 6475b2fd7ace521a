package com.sytavel.ui.coupon;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

/**
 * 
 * Handles the service response of a coupon request and reloads coupons on success.
 *
 */

class MyCouponUseResponseListener implements ResponseListener<ModelUtil> {

	/**
	 * Unlike MyCouponUseStatusResponseListener, this listener always reloads with status 0.
	 */
	final MyCouponFragment fragment;
	
	MyCouponUseResponseListener(MyCouponFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(ModelUtil response, VolleyError error) {
		
		if (response == null) {
			
			// No response: show the network error message
			
			CommonUtils.showToastResource(R.string.ksnow_UnStableNetworkKey, Toast.LENGTH_SHORT);
		} else {
			
			// Only key 200 reloads. The server's alert message is shown in both cases.
			if (response.getKey() == 200) {

				// Reload coupons
				
				fragment.loadCoupons(2, 0);
			}
			
			CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
		}
	}
}
