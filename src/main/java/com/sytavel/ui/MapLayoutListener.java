/*
 * Waits for the map view's first layout and then asks the activity to show its GPS dialog.
 */
package com.sytavel.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * When the map view has been laid out (and so has a size), the camera is fitted to the markers.
 * Runs once.
 */
class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NearbyShop activity;
    final View mapView;

    MapLayoutListener(NearbyShop nearbyShop, View mapView) {
        this.activity = nearbyShop;
        this.mapView = mapView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removed first, because the global layout callback fires again on every later layout
        // pass.
        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.showGpsDialog();
    }
}
