// Stand-in for the Baidu Map SDK's GroundOverlayOptions (not served by any registry): an image laid
// over an area of the map; kept, not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class GroundOverlayOptions extends OverlayOptions {

    private LatLngBounds bounds;
    private BitmapDescriptor image;
    private int width;
    private int height;
    private float transparency;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions dimensions(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // Ignores every setting and returns a plain Overlay, whereas the SDK draws the image over
        // the bounds.
        return new Overlay(0);
    }
}
