/*
 * Handler that serves as MyCouponUsedFragment's messageHandler: on message 64 it copies the filter
 * values in the bundle into the fragment and then calls loadCoupons with the bundle's action.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UsedCouponHandler extends Handler {
    final MyCouponUsedFragment fragment;

    UsedCouponHandler(MyCouponUsedFragment fragment0) {
        fragment = fragment0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 64:
                Bundle data = msg.getData();
                if (data != null) {
                    // A missing action means type 1, and each missing filter key keeps the current
                    // value. For example, a bundle with only cityid and action 2 changes the city
                    // and reloads page 1, because type 2 resets the page.
                    int requestType = data.containsKey("action") ? data.getInt("action") : 1;
                    fragment.dataType = data.containsKey("dataType") ? data.getString("dataType") : fragment.dataType;
                    fragment.cityId = data.containsKey("cityid") ? data.getInt("cityid") : fragment.cityId;
                    fragment.areaId = data.containsKey("areaid") ? data.getInt("areaid") : fragment.areaId;
                    fragment.sortOrder = data.containsKey("order") ? data.getString("order") : fragment.sortOrder;

                    // loadCoupons reads dataType, cityId, areaId and sortOrder when it builds its
                    // params, so they are set before this call.
                    fragment.loadCoupons(requestType);
                }
                break;
            default:
                break;
        }
    }
}
