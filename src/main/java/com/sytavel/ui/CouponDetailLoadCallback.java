/*
 * Handles the coupon detail response for OrderCouponDetail. When promoteItems is set
 * (CouponPromoteParser fills it), it builds a CouponPromoteAdapter over those items, binds the
 * adapter to menuList and shows couponRemark. In all cases it then hides titleBar.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.ui.latestcoupon.CouponPromoteAdapter;
import com.sytavel.ui.models.BaseModel;
import com.sytavel.util.ResponseListener;

class CouponDetailLoadCallback implements ResponseListener<BaseModel> {
    final OrderCouponDetail detail;

    CouponDetailLoadCallback(OrderCouponDetail orderCouponDetail) {
        this.detail = orderCouponDetail;
    }

    @Override
    public void onResponse(BaseModel baseModel, com.android.volley.VolleyError error) {
        // A null list, as left when the parse step saw no key 200, leaves the list and the summary
        // text untouched.
        if (detail.promoteItems != null) {
            detail.couponAdapter = new CouponPromoteAdapter(detail, detail.promoteItems);
            detail.menuList.setAdapter(detail.couponAdapter);
            detail.summaryText.setText(detail.couponRemark);
        }
        // This runs outside the null check, so the title bar is hidden whether or not any content
        // was shown.
        detail.titleBar.setVisibility(View.GONE);
    }
}
