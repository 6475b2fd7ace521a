/*
 * Shows nearby shops on a Google Map, or in a WebMapFragment when Google Play services is
 * unavailable, using state inherited from BaseMaps such as mapType, shopInfo, shopList and
 * handler. In one-point mode the single shopInfo is marked at once. In many-points mode
 * requestShops runs and onResponse stores the returned list, after which loadMarkers adds a marker
 * per shop and records which LocationInfo each marker stands for. openLocationSettings frames the
 * markers through showGpsDialog and also registers a MapLayoutListener on the map view. Marker
 * clicks swap icons and show the shop panel, and info-window clicks open RestaurantDetail.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.sytavel.R;
import com.sytavel.ui.models.LocationInfo;
import com.sytavel.ui.nearbyshop.WebMapFragment;
import com.sytavel.util.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class NearbyShop extends BaseMaps implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener, com.google.android.gms.maps.GoogleMap.OnMarkerClickListener,
		com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener {

	/**
	 * Decoded once in onCreate and reused; the last clicked marker shows selectedIcon and the
	 * others normalIcon.
	 */
	protected com.google.android.gms.maps.model.BitmapDescriptor selectedIcon;
	protected com.google.android.gms.maps.model.BitmapDescriptor normalIcon;
	/**
	 * Maps each many-points marker back to its shop, since those markers carry no title;
	 * onMarkerClick reads it.
	 */
	protected HashMap<com.google.android.gms.maps.model.Marker, LocationInfo> markerInfos;
	private com.google.android.gms.maps.GoogleMap map;
	/**
	 * False when the web map is used, so onResume leaves the native map alone.
	 */
	private boolean useMap = true;
	/**
	 * Set by showGpsDialog; openLocationSettings frames immediately only while it is still false.
	 */
	private boolean markersFitted = false;
	com.google.android.gms.maps.model.Marker selectedMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nearby_shop);

		titleView = (TextView) findViewById(R.id.tv_map_title);
		mapIcon = (ImageView) findViewById(R.id.logo);
		loadingView = findViewById(R.id.loading);

		/* Check if Google Play Service is available */
		if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(self) == 0) {
			// Status 0 is ConnectionResult.SUCCESS: the native map is shown and the marker icons
			// are prepared; otherwise the web map takes over.
			findViewById(R.id.gmap).setVisibility(View.VISIBLE);

			useMap = true;
			nameView = (TextView) findViewById(R.id.tv_shop_name);
			addressView = (TextView) findViewById(R.id.tv_address);
			infoLayout = (LinearLayout) findViewById(R.id.info_layout);
			initMap();

			normalIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.map_icon_normal));
			selectedIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.map_icon_selected));

		} else {
			findViewById(R.id.web_map).setVisibility(View.VISIBLE);
			addWebMapFragment(savedInstanceState);
			useMap = false;
		}

		// One-point mode shows the shop name instead of the logo and marks the shop right away on
		// the native map; the web map gets shopInfo through its arguments instead.
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			titleView.setVisibility(View.VISIBLE);
			mapIcon.setVisibility(View.GONE);
			titleView.setText(shopInfo.getShopName());

			if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(self) == 0) {
				loadMarkers();
			}
		} else {
			try {
				// Many-points mode fetches the shop list, and markers are added once it arrives in
				// onResponse.
				requestShops();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// CHS and CHT both use R.drawable.logo; every other language type uses logo_en.
		String lang = LanguageManager.getInstance().getLanguageType();
		if (lang.equals("CHS")) {
			((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.logo);
		} else if (lang.equals("CHT")) {
			((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.logo);
		} else {
			((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.logo_en);
		}
	}

	/**
     * Initializes the map from the map fragment in the layout
     * 
     */
	private void initMap() {
		// getMap can return null while the map is not ready; map then stays null and onResume
		// retries.
		if (map == null) {
			SupportMapFragment frag = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
			map = frag.getMap();
			if (map != null) {
				configureMap();
			}
		}
	}

	/**
	 * Configures the map settings and registers the listeners.
	 * 
	 */
	private void configureMap() {
		// The location layer starts off here and is switched on in onResume.
		map.setMyLocationEnabled(false);
		// The casts name the listener interface each setter takes, because this class implements
		// three of them.
		map.setOnMyLocationChangeListener((com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener) this);
		map.getUiSettings().setZoomControlsEnabled(false);
		// 1 is GoogleMap.MAP_TYPE_NORMAL; the camera starts at zoom level 15 before any framing.
		map.setMapType(1);
		map.setOnMarkerClickListener((com.google.android.gms.maps.GoogleMap.OnMarkerClickListener) this);
		map.setOnInfoWindowClickListener((com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener) this);
		map.setTrafficEnabled(false);
		map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15.0F));
	}

	/**
	 * On 'Enable My Location Button' checkbox clicked.
	 * 
	 * @param view
	 *            the view
	 */
	public void setMyLocationButtonEnabled(View view) {
		// Treats the clicked view as a CheckBox and mirrors its checked state.
		map.getUiSettings().setMyLocationButtonEnabled(((CheckBox) view).isChecked());
	}

	/**
	 * On 'Enable My Location Layer' checkbox clicked.
	 * 
	 * @param view
	 *            the view
	 */
	public void setMyLocationLayerEnabled(View view) {
		map.setMyLocationEnabled(((CheckBox) view).isChecked());
	}

	/**
	 * Add webMapFragment when Google Service is not Availble
	 * 
	 * @param savedInstanceState
	 */

	private void addWebMapFragment(Bundle savedInstanceState) {
		// After recreation the fragment manager restores this fragment, which onResponse finds
		// by the "WebMapFragment" tag, so adding it again would duplicate it.
		if (savedInstanceState == null) {
			// First incarnation of this activity.
			Bundle bundle = new Bundle();
			// Only MAPTYPE_MANY_POINTs passes through; any other mapType is sent as
			// MAPTYPE_ONE_POINT, and only then is shopInfo added.
			bundle.putSerializable("MapType", (mapType == MapType.MAPTYPE_MANY_POINTs ? MapType.MAPTYPE_MANY_POINTs : MapType.MAPTYPE_ONE_POINT));
			if (mapType == MapType.MAPTYPE_ONE_POINT)
				bundle.putSerializable("LocationInfo", shopInfo);

			WebMapFragment webMapFragment = new WebMapFragment();
			webMapFragment.setArguments(bundle);

			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			ft.add(R.id.web_map, webMapFragment, "WebMapFragment");
			ft.commit();
		}
		// The spinner is hidden right away in web-map mode, whether or not the fragment was added.
		loadingView.setVisibility(View.GONE);// 隐藏进度条
	}

	private void loadMarkers() {

		openLocationSettings();
	}

	/**
	 * Adds the shop markers to the map and moves the camera to show them.
	 */
	public void openLocationSettings() {
		try {
			// The single-shop marker carries a title and snippet, so tapping it shows an info
			// window; many-points markers carry neither and are resolved through markerInfos.
			if (mapType == MapType.MAPTYPE_ONE_POINT) {
				LatLng latlng = new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude());
				map.addMarker(new MarkerOptions().position(latlng).title(shopInfo.getShopName()).snippet(shopInfo.getShopType()).icon(normalIcon));
			} else {
				markerInfos = new HashMap<com.google.android.gms.maps.model.Marker, LocationInfo>();
				for (LocationInfo info : shopList) {
					// A shop at (0, 0) counts as having no location and is skipped, matching the
					// bounds built in showGpsDialog.
					if (info.getLatitude() == 0 && info.getLongitude() == 0)
						continue;
					com.google.android.gms.maps.model.Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(info.getLatitude(), info.getLongitude())).icon(normalIcon));
					markerInfos.put(marker, info);
				}
			}

			// Camera bounds need the map view's size, so a MapLayoutListener is registered on its
			// layout. The first call also frames at once, and markersFitted keeps later calls from
			// repeating that.
			if ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map) != null) {
				View mapview = this.getSupportFragmentManager().findFragmentById(R.id.map).getView();
				if (mapview.getViewTreeObserver().isAlive()) {
					mapview.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this, mapview));
					if (!markersFitted ) {
						showGpsDialog();
					}
				} else {
					showGpsDialog();
				}
			}

		} catch (Exception e) {
			// Any failure while adding markers or moving the camera is printed, and the spinner is
			// still hidden below.
			e.printStackTrace();
		}
		this.loadingView.setVisibility(View.GONE);
	}

	/**
	 * Moves the camera so that the shops are visible.
	 */
	void showGpsDialog() {
		// Marks framing as done, then builds bounds from the shops, skipping (0, 0) as
		// openLocationSettings does. In many-points mode, if every shop is skipped and no location
		// is known, build() throws IllegalStateException, which the catch in openLocationSettings
		// absorbs when called from there.
		markersFitted = true;
		com.google.android.gms.maps.model.LatLngBounds.Builder boundsbuild = new com.google.android.gms.maps.model.LatLngBounds.Builder();
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			boundsbuild.include(new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude()));
		} else {
			for (LocationInfo info : shopList) {
				if (info.getLatitude() == 0 && info.getLongitude() == 0)
					continue;
				boundsbuild.include(new LatLng(info.getLatitude(), info.getLongitude()));
			}
		}
		if (mapType == MapType.MAPTYPE_MANY_POINTs) {

			// With many points, a non-null map.getMyLocation() position is added so it is framed along with
			// the shops. The padding is 0.
			if (map.getMyLocation() != null)
				boundsbuild.include(new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude()));

			LatLngBounds bouds = boundsbuild.build();
			map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bouds, 0));
		} else if (mapType == MapType.MAPTYPE_ONE_POINT) {
			// One-point mode ignores the bounds and animates to the single shop at the current
			// zoom.
			map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude())));
		}
	}

	/*
	 * Called when the Activity becomes visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen: it retries initMap, turns on the
		// location layer and reinstalls the marker and map-click listeners.
		if (useMap) {
			initMap();
			if (map != null) {
				map.setMyLocationEnabled(true);
				map.setOnMarkerClickListener((com.google.android.gms.maps.GoogleMap.OnMarkerClickListener) this);
				map.setOnMapClickListener(new NearbyShopMapListener(this));
			}
		}
	}

	@Override
	public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
		// The previously selected marker reverts to normalIcon before the new one is highlighted.
		if (selectedMarker != null)
			selectedMarker.setIcon(normalIcon);
		selectedMarker = marker;
		marker.setIcon(selectedIcon);
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			if (!TextUtils.isEmpty(shopInfo.getShopID())) {
				showShopInfo(shopInfo.getShopName(), shopInfo.getAddress(), true);
			}
		} else {
			// shopInfo now holds the clicked shop, which onInfoWindowClick later shows in the
			// panel.
			shopInfo = markerInfos.get(marker);// get locationInfo from marker
			showShopInfo(shopInfo.getShopName(), shopInfo.getAddress(), true);
		}

		// Returning false keeps the default behaviour of centering on the marker and opening its
		// info window.
		return false;
	}

	@Override
	public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
		// One-point mode opens the detail screen only when the shop has an ID.
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			if (!TextUtils.isEmpty(shopInfo.getShopID())) {
				showShopInfo(shopInfo.getShopName(), shopInfo.getAddress(), true);

				Intent intent = new Intent();
				intent.putExtra("shopId", shopInfo.getShopID());
				intent.setClass(self, RestaurantDetail.class);
				self.startActivity(intent);
			}
		} else {
			Intent intent;
			// Matches shops by exact coordinate equality, so each shop at the marker's position
			// starts its own RestaurantDetail; the panel shows shopInfo from the last marker
			// click.
			for (LocationInfo info : shopList) {
				if (marker.getPosition().latitude == info.getLatitude() && marker.getPosition().longitude == info.getLongitude()) {
					intent = new Intent();

					showShopInfo(shopInfo.getShopName(), shopInfo.getAddress(), true);

					intent.putExtra("shopId", info.getShopID());
					intent.setClass(self, RestaurantDetail.class);
					self.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onMyLocationChange(Location location) {
	}

	/**
	 * Called with the loaded shop locations.
	 * 
	 * @param infos
	 *            the shops
	 */
	@Override
	public void onResponse(ArrayList<LocationInfo> infos) {
		// A null or empty list sends message 1 and hides the spinner; otherwise the list replaces
		// shopList and is shown on whichever map is in use.
		if (infos != null && infos.size() > 0) {
			shopList = infos;
			int serviceStatus;
			serviceStatus = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(self);
			if (serviceStatus != 0) { // GoogleMap 服务不可用
				loadingView.setVisibility(View.GONE);// 隐藏进度条
				// The web map may not be attached yet, in which case the shops are not passed on.
				WebMapFragment webMapFragment = (WebMapFragment) this.getSupportFragmentManager().findFragmentByTag("WebMapFragment");
				if (webMapFragment != null) {
					webMapFragment.loadMapForShops(shopList);
				}
			} else {
				handler.sendEmptyMessage(2);
				loadMarkers();
			}
		} else {
			handler.sendEmptyMessage(1);
			loadingView.setVisibility(View.GONE);// 隐藏进度条
		}

	}

	/**
	 * Called when loading the shops fails.
	 * 
	 * @param error
	 *            the error
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		// Only message 2 is sent; the spinner is not hidden here.
		handler.sendEmptyMessage(2);
	}

}
