/*
 * Handles the shop-type response. A result with key 200 is stored on the group, where the cuisine
 * and shop-type pickers read it. The loading view is hidden in every case, including errors and a
 * null result.
 */
package com.sytavel.ui.home;

import android.view.View;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.ResponseListener;

class ShopTypesLoadListener implements ResponseListener<ShopTypes> {
    ShopTypesLoadListener(RestaurantGroup g) {
        this.group = g;
    }

    final RestaurantGroup group;

    @Override
    public void onResponse(ShopTypes data, VolleyError err) {
        if (data != null && data.getKey() == 200) {
            group.shopTypeData = data;
        }
        group.loadingView.setVisibility(View.GONE);
    }
}
