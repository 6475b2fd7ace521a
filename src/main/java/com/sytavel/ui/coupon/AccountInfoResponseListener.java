/*
 * Receives the result of an account information request for MyCouponFragment. A null response
 * shows the unstable-network toast, and any key other than 200 shows the server's alert message.
 * On key 200 the account fields are copied into UserPrefs, and refreshUserInfo is called only
 * after every one of those writes.
 */
package com.sytavel.ui.coupon;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavel.R;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

/**
 * 
 * Handles callback from service when account information is loaded.
 *
 */

class AccountInfoResponseListener implements ResponseListener<AccountInfo> {

	final MyCouponFragment fragment;
	
	AccountInfoResponseListener(MyCouponFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(AccountInfo response, VolleyError error) {
		
		if (response == null) {
			
			// No response: show the network error message
			
			CommonUtils.showToastResource(R.string.ksnow_UnStableNetworkKey, Toast.LENGTH_SHORT);
		} else if (response.getKey() == 200) {
			
			// Store the account information
			
			UserPrefs.setUserIcon(response.data.userIcon);
			UserPrefs.saveUserNames(response.data.userName, response.data.nickname, response.data.number);
			UserPrefs.saveAccount(response.data.userName, response.data.email, response.data.mobile);
			
			// With no mobile number, the phone binding is stored as null with -1 instead of the
			// number and dataVerify.
			if (TextUtils.isEmpty(response.data.mobile)) {
				
				UserPrefs.saveBindingPhone(null, -1);
			} else {
				
				UserPrefs.saveBindingPhone(response.data.mobile, response.data.dataVerify);
			}
			
			// integral is cast to long before it is stored as the score.
			UserPrefs.setScore((long) response.data.integral);
			
			fragment.refreshUserInfo();
		} else {
			
			CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
		}
	}
}
