/*
 * Volley error handler for the restaurant detail request. It only hides the loading view, so a
 * failed load leaves the screen with whatever it already showed.
 */
package com.sytavel.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RestaurantDetailErrorListener implements Response.ErrorListener {
    final RestaurantDetail detail;

    RestaurantDetailErrorListener(RestaurantDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        detail.loadingView.setVisibility(View.GONE);
    }
}
