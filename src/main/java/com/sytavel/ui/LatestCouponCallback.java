/*
 * Volley response handler for LatestCouponDetail. A response with items shows the first item's
 * promote list through a new CouponPromoteAdapter and copies that item's shop name and id into the
 * screen and its title. A non-200 key with a message shows an alert that only dismisses itself. A
 * null response shows a network-error alert whose button finishes the screen. The loading view is
 * hidden in every case.
 */
package com.sytavel.ui;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.sytavel.ui.latestcoupon.CouponPromoteAdapter;
import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;

class LatestCouponCallback implements ResponseListener<LatestCouponInfos> {

    final LatestCouponDetail detail;

    LatestCouponCallback(final LatestCouponDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(final LatestCouponInfos response, final VolleyError error) {

        if (response != null) {

            // Only item 0 is used. An empty or null list leaves the current coupons and adapter in
            // place.
            if (response.getData().itemList != null && response.getData().itemList
                    .size() > 0) {
                detail.coupons = response.getData().itemList
                        .get(0).promote;
                detail.couponAdapter = new CouponPromoteAdapter(detail, detail.coupons);
                detail.couponList.setAdapter(detail.couponAdapter);
                detail.shopName = response.getData().itemList
                        .get(0).shopName;
                detail.shopId = response.getData().itemList
                        .get(0).shopId;
                detail.titleView.setText(response.getData().itemList
                        .get(0).shopName);
            }

            // This check is separate from the item branch above, so a non-200 response can both
            // fill the list and show its message.
            if (!TextUtils.isEmpty(response.getAlertMsg())
                    && response.getKey() != 200) {
                CheckAlterDialog createAlterDialog = CheckAlterDialog.createAlterDialog(detail.self,
                        145, response.getAlertMsg());
                createAlterDialog.setClickListener(new CouponDismissListener(this));
                createAlterDialog.show(detail.getSupportFragmentManager(),
                        "NOT_NEGATIVE_ALTER_DIALOG");
            }

        } else {
            // The error parameter is not read; only a null response selects this branch.
            final CheckAlterDialog createAlterDialog = CheckAlterDialog.createAlterDialog(detail
                            .self,
                    145, detail.localize("netWorkError"));
            createAlterDialog.setClickListener(new CouponFinishListener(this));
            createAlterDialog.show(detail.getSupportFragmentManager(),
                    "NOT_NEGATIVE_ALTER_DIALOG");
        }
        detail.loadingView.setVisibility(View.GONE);
    }
}
