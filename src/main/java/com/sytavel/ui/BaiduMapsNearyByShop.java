/*
 * Shows shops on a Baidu map, either one shop passed in by intent or a list of nearby shops
 * fetched by BaseMaps.requestShops. In list mode each marker is mapped to its LocationInfo. A
 * marker tap highlights that marker, swaps the shared shopInfo and fills the info panel, and a tap
 * on open map hides the panel again. A LocationClient registered with MapLocationListener reports
 * the device position every second in bd09ll coordinates while the activity lives.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.sytavel.R;
import com.sytavel.ui.models.LocationInfo;
import com.sytavel.util.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class BaiduMapsNearyByShop extends BaseMaps
        implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    MapView mapView;
    LocationClient locationClient;
    BaiduMap baiduMap;
    /**
     * The icons are decoded once per activity. normalIcon marks unselected shops and selectedIcon
     * marks the highlighted one.
     */
    BitmapDescriptor normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_marker_nor);
    BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.action_check_location);
    BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_marker_sel);
    BitmapDescriptor fallbackIcon = BitmapDescriptorFactory.fromResource(R.drawable.action_check_location);

    /**
     * Links each drawn marker to its shop. It is rebuilt by showMarkers in list mode and read by
     * onMarkerClick.
     */
    protected HashMap<Marker, LocationInfo> markerInfoMap;
    private Marker selectedMarker;

    public MapLocationListener locationListener = new MapLocationListener(this);

    boolean isFirstFix = true;
    int counter = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // super.onCreate in BaseMaps reads mapType, regionId and shopInfo from the intent, so it
        // must run before mapType is tested below. If the "MapType" extra is absent, mapType
        // becomes null and the list path runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidumapshop);
        titleView = (TextView) findViewById(R.id.title);
        mapIcon = (ImageView) findViewById(R.id.mapIcon);
        nameView = (TextView) findViewById(R.id.restName);
        addressView = (TextView) findViewById(R.id.restAddr);
        loadingView = findViewById(R.id.loadingView);
        mapView = (MapView) findViewById(R.id.mapView);
        infoLayout = (LinearLayout) findViewById(R.id.restaurantInfo);
        
        baiduMap = mapView.getMap();
        //普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);

        // Zoom level 16 is set before any marker is added, so the map starts zoomed in before
        // fitMapBounds runs.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(u);
        // Single-shop mode draws the marker at once from the intent's shopInfo. List mode draws
        // nothing until the shop request answers in onResponse.
        if (mapType == MapType.MAPTYPE_ONE_POINT) {
            titleView.setVisibility(View.VISIBLE);
            mapIcon.setVisibility(View.GONE);
            titleView.setText(shopInfo.getShopName());
            showMarkers();
        } else {
            try {
                requestShops();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // 定位初始化
        locationClient = new LocationClient(this);
        locationClient.setForBaiduMap(true);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // Location updates are requested every 1000 ms. locationClient.start() starts delivery to
        // locationListener.
        option.setScanSpan(1000);

        locationClient.setLocOption(option);
        locationClient.start();
        String langType=LanguageManager.getInstance().getLanguageType();
		// CHS and CHT both use the map_luan image, and every other language uses map_cuan.
		if (langType.equals("CHS"))
		{
			((ImageView) findViewById(R.id.mapIcon)).setImageResource(R.drawable.map_luan);
		}
		else if(langType.equals("CHT"))
		{
			((ImageView) findViewById(R.id.mapIcon)).setImageResource(R.drawable.map_luan);
		}
		else
		{
			((ImageView) findViewById(R.id.mapIcon)).setImageResource(R.drawable.map_cuan);
		}
        
    }

    public void showMarkers() {
        try {
            // In single-shop mode the one marker starts selected and its info panel is shown right
            // away.
            if (mapType == MapType.MAPTYPE_ONE_POINT) {

                LatLng llA = new LatLng(shopInfo.getLatitude(),
                        shopInfo.getLongitude());
                // 图标
                OverlayOptions ooA = new MarkerOptions().position(llA)
                        .icon(selectedIcon);
                Marker marker = (Marker) baiduMap.addOverlay(ooA);
                this.selectedMarker = marker;
                showShopInfo(shopInfo.getShopName(), shopInfo.getAddress(), true);
            } else {
                markerInfoMap = new HashMap<Marker, LocationInfo>();
                for (LocationInfo shopItem : shopList) {
                    // A shop at exactly (0, 0) is treated as having no coordinates and gets no
                    // marker.
                    if (shopItem.getLatitude() == 0 && shopItem.getLongitude() == 0) {
                        continue;
                    }
                    LatLng llA = new LatLng(shopItem.getLatitude(),
                            shopItem.getLongitude());
                    // 图标
                    OverlayOptions ooA = new MarkerOptions().position(llA)
                            .icon(normalIcon).zIndex(7);
                    Marker marker = (Marker) baiduMap.addOverlay(ooA);
                    markerInfoMap.put(marker, shopItem);
                }
            }
            // MapFitBoundsTask is posted to the map view's queue, so it runs later on the UI
            // thread instead of inside this call.
            fitMapBounds();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.setVisibility(View.GONE);
    }

    void fitMapBounds() {
        mapView.post(new MapFitBoundsTask(this));
    }

    @Override
    public void onResponse(ArrayList<LocationInfo> shopList) {
        // A null or empty list sends message 1 and hides the loading view without drawing markers.
        // A non-empty list sends message 2 before the markers are drawn.
        if (shopList == null || shopList.size() <= 0) {
            handler.sendEmptyMessage(1);
            loadingView.setVisibility(View.GONE);
        } else {
            handler.sendEmptyMessage(2);
            this.shopList = shopList;
            showMarkers();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request sends the same message 2 as a successful one and draws no markers.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The my-location layer is turned off before the map view is destroyed, and the view
        // reference is then dropped.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {

        return false;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Only one marker is highlighted at a time: the previous selection goes back to the normal
        // icon first.
        if (selectedMarker != null) {
            selectedMarker.setIcon(normalIcon);
        }
        this.selectedMarker = marker;
        marker.setIcon(selectedIcon);
        // In single-shop mode the panel reappears only when the shop has a non-empty id.
        if (mapType == MapType.MAPTYPE_ONE_POINT) {
            if (!TextUtils.isEmpty(shopInfo.getShopID())) {
                showShopInfo(shopInfo.getShopName(), shopInfo.getAddress(), true);
            }
        } else {
            // Replacing shopInfo here changes which shop BaseMaps.onClick opens in
            // RestaurantDetail when the info panel is tapped.
            shopInfo = markerInfoMap.get(marker);
            showShopInfo(shopInfo.getShopName(), shopInfo.getAddress(), true);
        }
        return false;//返回值代表是否拦截默认行为
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The old marker is un-highlighted but stays referenced in selectedMarker, and shopInfo
        // keeps its last value while the panel is hidden.
        if (selectedMarker != null) {
            selectedMarker.setIcon(normalIcon);
        }
        showShopInfo("", "", false);
    }

}
