/*
 * Copies the shop type filter lists from a successful response (key 200) into the advanced search.
 * Then it hides the loading view, which also happens on failure or error.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.ResponseListener;

class ShopTypesCallback implements ResponseListener<ShopTypes> {

    final AdvanceSearch search;

    ShopTypesCallback(final AdvanceSearch search) {
        this.search = search;
    }

    @Override
    public void onResponse(ShopTypes response, com.android.volley.VolleyError error) {
        if (response != null && response.getKey() == 200) {
            // Lists are copied only if landmarks and shop types are both non-null; the other lists
            // are copied as they are, null included.
            if (response.ShopTypeData.landmaks == null
                    || response.ShopTypeData.shoptype == null) {
            } else {
                search.shopTypes = response.ShopTypeData.shoptype;
                search.cuisines = response.ShopTypeData.cuisines;
                search.expenses = response.ShopTypeData.expense;
                search.foods = response.ShopTypeData.foods;
                search.themes = response.ShopTypeData.theme;
                search.landmarks = response.ShopTypeData.landmaks;
            }
        }
        search.loadingView.setVisibility(View.GONE);
    }
}
