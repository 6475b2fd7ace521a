/*
 * Handles a coupon-list reply for MyCouponUnusedFragment. A null reply shows the loading-failed
 * toast. Key 200 passes the list and the stored request type to onCouponsLoaded. Any other key
 * shows the server's alert message.
 */
package com.sytavel.ui.coupon;

import android.widget.Toast;

import com.sytavel.R;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

class UnusedCouponListCallback implements ResponseListener<CouponInfos> {
    final MyCouponUnusedFragment fragment;
    final int type;

    UnusedCouponListCallback(MyCouponUnusedFragment fragment0, int type0) {
        fragment = fragment0;
        type = type0;
    }

    @Override
    public void onResponse(CouponInfos response, com.android.volley.VolleyError error) {
        // Runs before any check, so the pull indicator stops even when the request fails.
        fragment.gridView.onRefreshComplete();

        if (response == null) {
            CommonUtils.showToastResource(R.string.loading_failed_text, Toast.LENGTH_SHORT);
            return;
        }

        if (response.getKey() == 200) {
            fragment.onCouponsLoaded(type, response.list);
        } else {
            CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
        }
    }
}
