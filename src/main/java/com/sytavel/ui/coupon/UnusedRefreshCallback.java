/*
 * Handles a reply for a MyCouponGroup. On key 200 it posts message 64 with action 2 and useStatus
 * 0 to the group's handler, the message shape that CouponGroupHandler routes to the unused tab. A
 * null reply shows the loading-failed toast and stops. Every non-null reply ends with the server's
 * alert toast.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResponseListener;

class UnusedRefreshCallback implements ResponseListener<ModelUtil> {
    final MyCouponGroup group;

    UnusedRefreshCallback(MyCouponGroup group0) {
        group = group0;
    }

    @Override
    public void onResponse(ModelUtil response, com.android.volley.VolleyError error) {
        if (response == null) {
            CommonUtils.showToastResource(R.string.loading_failed_text, Toast.LENGTH_SHORT);
            return;
        }

        if (response.getKey() == 200) {
            // 刷新未使用优惠券列表
            Message msg = new Message();
            msg.what = 64;
            Bundle data = new Bundle();
            data.putInt("action", 2);   // refresh
            data.putInt("useStatus", 0);    // unused coupons

            msg.setData(data);
            group.handler.sendMessage(msg);
        }

        CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
    }
}
