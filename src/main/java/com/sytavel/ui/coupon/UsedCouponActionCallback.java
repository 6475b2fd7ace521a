/*
 * Handles the reply to a remove request from MyCouponUsedFragment. A null reply shows the
 * loading-failed toast and stops. On key 200 the fragment reloads its first page with type 2.
 * Every non-null reply then shows the server's alert message.
 */
package com.sytavel.ui.coupon;

import android.widget.Toast;

import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

class UsedCouponActionCallback implements ResponseListener<ModelUtil> {
    final MyCouponUsedFragment fragment;

    UsedCouponActionCallback(MyCouponUsedFragment fragment0) {
        fragment = fragment0;
    }

    @Override
    public void onResponse(ModelUtil response, com.android.volley.VolleyError error) {
        if (response == null) {
            CommonUtils.showToastResource(R.string.loading_failed_text, Toast.LENGTH_SHORT);
            return;
        }

        if (response.getKey() == 200) {
            // 刷新数据
            fragment.loadCoupons(2);
        }

        CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
    }

}
