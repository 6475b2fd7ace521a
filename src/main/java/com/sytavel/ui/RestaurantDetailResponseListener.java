/*
 * Volley success handler for the restaurant detail request. It stores the parsed detail on the
 * screen, then calls updateViews so the views read the new data.
 */
package com.sytavel.ui;

import com.android.volley.Response;
import com.sytavel.ui.models.RestaurantDetailInfo;

class RestaurantDetailResponseListener implements Response.Listener<RestaurantDetailInfo> {
    final RestaurantDetail detail;

    RestaurantDetailResponseListener(RestaurantDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(RestaurantDetailInfo response) {
        // The detail must be stored before updateViews runs, since the views are filled from this
        // field.
        detail.detailInfo = response;
        detail.updateViews();
    }
}
