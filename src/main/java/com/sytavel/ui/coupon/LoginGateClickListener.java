/*
 * Click handler for a CouponGroup: with no user logged in it starts LoginActivity for a result
 * with request code 6; otherwise it switches the group's tab host to its first tab.
 */
package com.sytavel.ui.coupon;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.LoginActivity;
import com.sytavel.util.UserPrefs;

class LoginGateClickListener implements View.OnClickListener {
    final CouponGroup group;

    LoginGateClickListener(CouponGroup group0) {
        group = group0;
    }

    @Override
    public void onClick(final View v) {
        if (!UserPrefs.isLoggedIn()) {  // 未登录，则弹出登录页面
            Intent intent = new Intent();
            intent.setClass(group.getActivity(), LoginActivity.class);
            // The login result comes back to the group's onActivityResult under request code 6.
            group.startActivityForResult(intent, 6);
        } else {
            group.tabHost.setCurrentTab(0);
        }
    }
}
