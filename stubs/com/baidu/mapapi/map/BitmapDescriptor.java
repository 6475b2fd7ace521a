// Stand-in for the Baidu Map SDK's BitmapDescriptor (not served by any registry): the image of a
// marker or overlay, kept as its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
