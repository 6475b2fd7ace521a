/*
 * Broadcast receiver that makes its MyCouponFragment request account info again on any non-null
 * intent, without reading the intent's action or extras.
 */
package com.sytavel.ui.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CouponRefreshReceiver extends BroadcastReceiver {
    final MyCouponFragment fragment;

    public CouponRefreshReceiver(MyCouponFragment fragment0) {
        fragment = fragment0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        fragment.requestAccountInfo();
    }
}
