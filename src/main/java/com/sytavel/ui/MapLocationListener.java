/*
 * Receives location fixes, shows each one as the user's position on the map, and counts them. At
 * the twentieth fix it sets the client's scan interval to 30 seconds. POI callbacks do nothing.
 */
package com.sytavel.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

public class MapLocationListener implements BDLocationListener {

    final BaiduMapsNearyByShop shop;
    public MapLocationListener(BaiduMapsNearyByShop activity) {
        this.shop = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Fixes that arrive after the map view is gone are ignored and not counted.
        if (bdLocation == null || shop.mapView == null)
            return;
        shop.counter++;
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();

        shop.baiduMap.setMyLocationData(locData);

        // After 20 fixes, poll less often
        if (shop.counter == 20) {
            // Reached once, at exactly the twentieth counted fix. The value 1000 * 30 ms is 30
            // seconds.
            LocationClientOption option = shop.locationClient.getLocOption();
            option.setScanSpan(1000 * 30);
        }
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }
}
