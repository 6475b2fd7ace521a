package com.sytavel.ui.coupon;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

/**
 * 
 * Handles the service response of a coupon request and reloads coupons of the given
 * use status on success.
 *
 */

class MyCouponUseStatusResponseListener implements ResponseListener<ModelUtil> {

	final MyCouponFragment fragment;
	/**
	 * status is fixed when the listener is created, not read from the response.
	 */
	final int status;
	
	MyCouponUseStatusResponseListener(MyCouponFragment fragment, int status) {
		
		this.fragment = fragment;
		this.status = status;
	}
	
	@Override
	public void onResponse(ModelUtil response, VolleyError error) {
		
		if (response == null) {
			
			// No response: show the network error message
			
			CommonUtils.showToastResource(R.string.ksnow_UnStableNetworkKey, Toast.LENGTH_SHORT);
		} else {
			
			// On key 200 coupons reload with that status. The alert message shows either way.
			if (response.getKey() == 200) {

				// Reload coupons
				
				fragment.loadCoupons(2, status);
			}
			
			CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
		}
	}
}
