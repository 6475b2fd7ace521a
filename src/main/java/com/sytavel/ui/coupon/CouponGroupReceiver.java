/*
 * Broadcast receiver that makes its MyCouponGroup request user info again whenever a non-null
 * intent arrives; the intent's action and extras are not read.
 */
package com.sytavel.ui.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CouponGroupReceiver extends BroadcastReceiver {
    final MyCouponGroup group;

    public CouponGroupReceiver(MyCouponGroup group0) {
        group = group0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        group.requestUserInfo();
    }
}
