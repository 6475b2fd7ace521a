package com.sytavel.ui;

import com.google.android.gms.maps.model.LatLng;

// resets the selected marker when the map is clicked.
class NearbyShopMapListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    final NearbyShop shop;

    NearbyShopMapListener(NearbyShop shop) {
        this.shop = shop;
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // The selectedMarker reference itself is not cleared here.
        if (shop.selectedMarker != null) {
            // unselect the selected marker.
            shop.selectedMarker.setIcon(shop.normalIcon);
        }

        // hide information from marker.
        shop.showShopInfo("", "", false);
    }
}
