/*
 * Parse callback for the latest-coupon response. It inspects the result key and the item list but
 * changes no state on the LatestCouponDetail it holds.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.util.ParseCallback;

import org.json.JSONObject;

class LatestCouponJsonCallback implements ParseCallback<LatestCouponInfos> {

    final LatestCouponDetail detail;

    LatestCouponJsonCallback(final LatestCouponDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onParsed(final LatestCouponInfos response, final JSONObject json) {
        if (response != null) {
            if (response.getKey() == 200) {
                if (response.getData().itemList != null && response.getData().itemList
                        .size() > 0) {

                }
            }
        }

    }
}
