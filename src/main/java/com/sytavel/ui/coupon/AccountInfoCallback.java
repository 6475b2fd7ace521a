/*
 * Handles the account-info reply for a MyCouponGroup. A null reply shows the loading-failed toast
 * and stops. Key 200 writes the returned icon, names, account, binding phone with its verify
 * state, and score into UserPrefs, and only then calls the group's refreshUserInfo. Any other key
 * shows the server's alert message.
 */
package com.sytavel.ui.coupon;

import android.text.TextUtils;
import android.widget.Toast;

import com.sytavel.R;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

class AccountInfoCallback implements ResponseListener<AccountInfo> {
    final MyCouponGroup group;

    AccountInfoCallback(MyCouponGroup group0) {
        group = group0;
    }

    @Override
    public void onResponse(AccountInfo response, com.android.volley.VolleyError error) {
        if (response == null) {
            CommonUtils.showToastResource(R.string.loading_failed_text, Toast.LENGTH_SHORT);
            return;
        }

        // Only key 200 counts as success; every other key falls through to the alert toast.
        if (response.getKey() == 200) {
            // First, save user icon url:
            UserPrefs.setUserIcon(response.data.userIcon);

            UserPrefs.saveUserNames(response.data.userName,
                                    response.data.nickname,
                                    response.data.number);
            // Save user account:
            UserPrefs.saveAccount(response.data.userName, response.data.email, response.data.mobile);

            // An empty or null mobile clears the binding with null and -1, and the verify state is
            // not stored.
            if (TextUtils.isEmpty(response.data.mobile)) {
                UserPrefs.saveBindingPhone(null, -1);
            } else {
                // Save the binding phone and its verify state:
                UserPrefs.saveBindingPhone(response.data.mobile, response.data.dataVerify);
            }

            // integral is cast to long before it is stored as the score.
            UserPrefs.setScore((long) response.data.integral);

            group.refreshUserInfo();
        } else {
            CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
        }
    }
}
