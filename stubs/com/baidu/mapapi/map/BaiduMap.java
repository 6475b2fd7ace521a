// Stand-in for the Baidu Map SDK's BaiduMap (not served by any registry): a map that renders
// nothing; it keeps its overlays in a list and records status changes, settings and listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    final List<Overlay> overlays = new ArrayList<Overlay>();
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MapStatusUpdate lastStatus;
    private MyLocationData locationData;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        lastStatus = update;
    }

    /**
     * The overlay built from the options; a Marker for MarkerOptions.
     */
    public Overlay addOverlay(OverlayOptions options) {
        // The overlay is only kept in overlays and nothing is drawn, unlike the SDK, which renders
        // it.
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    /**
     * Null until setMyLocationData has been given a fix.
     */
    public MyLocationData getLocationData() {
        return locationData;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
