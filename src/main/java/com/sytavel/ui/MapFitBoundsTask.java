/*
 * Positions the map. In one-point mode it centres on the shop, or on the midpoint of the shop and
 * the user's location when that location is known. In many-points mode it gathers every shop with
 * a nonzero coordinate. When more than two shops qualify, it adds a ground overlay over their
 * bounds and centres on them.
 */
package com.sytavel.ui;

import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.sytavel.ui.models.LocationInfo;
import com.sytavel.util.Logger;

class MapFitBoundsTask implements Runnable {

    final BaiduMapsNearyByShop shop;

    MapFitBoundsTask(BaiduMapsNearyByShop context) {
        this.shop = context;
    }

    @Override
    public void run() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (shop.mapType == MapType.MAPTYPE_ONE_POINT) {
            builder.include(new LatLng(shop.shopInfo.getLatitude(),
                    shop.shopInfo.getLongitude()));

            // Location data is null until a fix arrives. Until then only the shop point is
            // included, so the centre is the shop itself.
            if (shop.baiduMap.getLocationData() != null)
                builder.include(new LatLng(shop.baiduMap.getLocationData().latitude,
                        shop.baiduMap.getLocationData().longitude));

            LatLngBounds bounds = builder.build();

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLng(bounds.getCenter());

            shop.baiduMap.setMapStatus(mapStatusUpdate);
        } else {

            int result = 0;
            for (LocationInfo locationInfo : shop.shopList) {
                // A shop is skipped only when both coordinates are exactly zero, so a single zero
                // coordinate still counts.
                if (locationInfo.getLatitude() != 0 || locationInfo.getLongitude() != 0) {
                    result += 1;
                    builder.include(new LatLng(locationInfo.getLatitude(),
                            locationInfo.getLongitude()));
                }
                Logger.debug("result-->>" + locationInfo.getLatitude() + "  " + locationInfo.getLongitude());

            }

            // With zero, one or two usable shops, the map is left unchanged and no overlay is
            // added.
            if (result > 2) {
                LatLngBounds bounds = builder.build();

                GroundOverlayOptions ooGround = new GroundOverlayOptions()
                        .positionFromBounds(bounds).image(shop.defaultIcon)
                        .dimensions(100, 100).transparency(1.0f);

                shop.baiduMap.addOverlay(ooGround);

                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLng(bounds.getCenter());

                shop.baiduMap.setMapStatus(mapStatusUpdate);
            }
        }

    }
}
