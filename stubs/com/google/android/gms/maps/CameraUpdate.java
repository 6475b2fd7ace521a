// Stand-in for the Google Maps Android API's CameraUpdate (not served in this API generation): a
// recorded camera move (a zoom level, a target, or bounds with padding).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final float zoom;
    final LatLng target;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(float zoom, LatLng target, LatLngBounds bounds, int padding) {
        this.zoom = zoom;
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
    }
}
