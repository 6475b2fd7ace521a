/*
 * Shows shop locations on a map, using either a single LocationInfo or a list as chosen by the
 * MapType intent extra. onCreate branches on a check whose result 0 leads to the native path:
 * initMap, setupMap, initViews, then refreshMarkers. Any other result hides container2 and adds a
 * WebMapFragment that gets the same two extras. On the native path, the b and a overrides that
 * take a marker look up the matching LocationInfo, show its guidepost text, and in a also open
 * RestaurantDetail. onStart asks the user to turn on GPS when the provider is off.
 */
package com.oblavio.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.h;
import com.google.android.gms.maps.j;
import com.google.android.gms.maps.k;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.markupartist.android.widget.ActionBar;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.oblavio.ui.model.LocationInfo;
import com.oblavio.ui.whereiam.WebMapFragment;

import java.util.ArrayList;

public class WhereIAm extends FragmentActivity implements h, j, k {

	/**
	 * Used only when mapType is not MAPTYPE_ONE_POINT; it holds the LocationInfo extra cast to a
	 * list.
	 */
	ArrayList<LocationInfo> locationList;
	// map type
	MapType mapType = MapType.MAPTYPE_ONE_POINT;
	// Google Map
	c map;
	// TextView for the guidepost
	private TextView guidepostView;
	// the LocationInfo for a single point
	LocationInfo locationInfo;
	/**
	 * Inflated with no parent in initViews and set to GONE there.
	 */
	public View popView;
	private ActionBar actionBar;
	WhereIAm activity;
	/**
	 * Gates the map work in onResume and onStart; it is false once the web map fallback is chosen.
	 */
	private boolean servicesAvailable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_where_iam);
		activity = this;
		// Only a result of 0 takes the native map path. Every other value uses the web map and
		// turns off the later map steps.
		if (com.google.android.gms.common.f.a(this) == 0) {
			servicesAvailable = true;
			initMap();
		} else {
			findViewById(R.id.id_layout_fragment_container2).setVisibility(View.GONE);
			servicesAvailable = false;
			setupWebMap(savedInstanceState);
		}
	}

	// 初始化地图
	private void initMap() {
		// Looks the map up only while it is null. If the fragment returns null, setupMap is
		// skipped and onResume tries again.
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).b();
			if (map != null) {
				setupMap();
			}
		}
	}

	/**
	 * Runs once for each map obtained and ends with initViews, which passes location MarkerOptions
	 * to this same map.
	 */
	private void setupMap() {
		map.a(new MarkerOptions().a(new LatLng(0, 0))
				.a("Marker"));
		map.a(true);
		// This activity is passed to the map once as each of the k, j and h types it implements;
		// onResume passes it again as j.
		map.a((k) this);
		map.c().a(false);
		map.a(1);
		map.a((j) this);
		map.a((h) this);
		map.a(b.a(15)); // the zoom Level.
		initViews();
	}

	private void setupWebMap(Bundle savedInstanceState) {
		// create a WebMapFragment instance
		actionBar = (ActionBar) findViewById(R.id.id_actionbar);
		actionBar.setTitle(R.string.str_activity_title_20, true);
		actionBar.setHomeAction(new MapBackAction(this));
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the one already added, so no second copy appears.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putSerializable("MapType", getIntent().getSerializableExtra("MapType"));
			arguments.putSerializable("LocationInfo", getIntent().getSerializableExtra("LocationInfo"));
			WebMapFragment mapFragment = new WebMapFragment();
			mapFragment.setArguments(arguments);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.id_layout_fragment_container1, mapFragment);
			ft.commit();
		}
	}

	private void initViews() {
		actionBar = (ActionBar) findViewById(R.id.id_actionbar);
		guidepostView = (TextView) findViewById(R.id.id_where_tv_guidepost);
		// pop view
		popView = super.getLayoutInflater().inflate(R.layout.layout_location_pop, null);
		popView.setVisibility(View.GONE);
		// mapType is read again from the intent here. MAPTYPE_ONE_POINT expects a single
		// LocationInfo under the "LocationInfo" key; any other type expects an ArrayList under
		// that same key.
		mapType = (MapType) getIntent().getSerializableExtra("MapType");
		actionBar.setHomeAction(new MapBackAction(this));
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			actionBar.setTitle(R.string.str_activity_title_20, true);
			actionBar.a(new MarkerInfoAction(this));
			locationInfo = (LocationInfo) getIntent().getSerializableExtra("LocationInfo");
			refreshMarkers();
		} else {
			actionBar.setTitle(R.string.str_activity_title_22, true);
			locationList = (ArrayList<LocationInfo>) getIntent().getSerializableExtra("LocationInfo");
			refreshMarkers();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Passes one MarkerOptions per location to the map: one in single mode, or one per list entry.
	 * It then attaches a MapLayoutListener to the map fragment's view, but only while that view's
	 * tree observer is alive.
	 */
	public void refreshMarkers() {
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			LatLng position = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
			map.a(new MarkerOptions()
					.a(position)
					.a(locationInfo.getName())
					.b(locationInfo.getSnippet())
					.a(com.google.android.gms.maps.model.b.a(210)));
		} else {
			for (LocationInfo info : locationList) {
				map.a(new MarkerOptions()
						.a(new LatLng(info.getLatitude(), info.getLongitude()))
						.a(info.getName())
						.b(info.getSnippet())
						.a(com.google.android.gms.maps.model.b.a(210)));
			}
		}
		// Each call adds another listener and hands it the view.
		View view = getSupportFragmentManager().findFragmentById(R.id.map).getView();
		if (view.getViewTreeObserver().isAlive()) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this, view));
		}
	}

	/**
	 * Showing sets the text, makes the view visible and animates it to y 0 at full height. Hiding
	 * animates it to minus its own height with scaleY 0, which moves it above its top edge while
	 * its visibility stays VISIBLE.
	 */
	public void showGuidepost(String Str, boolean isShow) {
		if (isShow) {
			guidepostView.setText(Str);
			guidepostView.setVisibility(View.VISIBLE);
			ViewPropertyAnimator.animate(guidepostView).y(0f).scaleY(1f);
		} else {
			ViewPropertyAnimator.animate(guidepostView).y(-guidepostView.getHeight()).scaleY(0f);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only on the native path; if the map was not ready in onCreate, initMap tries to get
		// it here.
		if (servicesAvailable) {
			initMap();
			if (map != null) {
				map.a(true);
				map.a((j) this);
				map.a(new LocationRefreshListener(this));
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// This check runs on every start, so the GPS dialog comes back each time the activity
		// becomes visible while the gps provider is off.
		if (servicesAvailable) {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager.isProviderEnabled("gps")) {
				showGpsDialog();
			}
		}
	}

	/**
	 * open the location setting of the phone.
	 */
	final void openLocationSettings(){
		// Opens the system location settings screen by its action string.
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		startActivity(intent);
	}

	private void showGpsDialog() {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.enable_gps)
				.setMessage(R.string.str_logo_no_location_serve)
				.setPositiveButton(R.string.str_public_ok,new GpsDialogListener(this))
				.create()
				.show();
	}

	@Override
	public void a(Location location) {
	}

	/**
	 * Returns false for every marker. In list mode, each entry whose name equals marker.a() and
	 * has a non-empty shop id shows its guidepost, so when names repeat, the text of the last
	 * match stays.
	 */
	@Override
	public boolean b(com.google.android.gms.maps.model.j marker) {
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			if (!TextUtils.isEmpty(locationInfo.getShopId())) {
				showGuidepost(locationInfo.getGuidepost(), true);
			}
		} else {
			for (LocationInfo info : locationList) {
				if (info.getName().equals(marker.a())) {
					if (!TextUtils.isEmpty(info.getShopId())) {
						showGuidepost(info.getGuidepost(), true);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Works like b, but each matching entry with a shop id also starts RestaurantDetail with that
	 * shopId, so repeated names start one activity per match. In single mode, an empty shop id
	 * does nothing.
	 */
	@Override
	public void a(com.google.android.gms.maps.model.j marker) {
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			if (!TextUtils.isEmpty(locationInfo.getShopId())) {
				showGuidepost(locationInfo.getGuidepost(), true);
				Intent intent = new Intent();
				intent.putExtra("shopId", locationInfo.getShopId());
				intent.setClass(activity, RestaurantDetail.class);
				activity.startActivity(intent);
			}
		} else {
			for (LocationInfo info : locationList) {
				if (info.getName().equals(marker.a())) {
					if (!TextUtils.isEmpty(info.getShopId())) {
						Intent intent = new Intent();
						showGuidepost(info.getGuidepost(), true);
						intent.putExtra("shopId", info.getShopId());
						intent.setClass(activity, RestaurantDetail.class);
						activity.startActivity(intent);
					}
				}
			}
		}
	}
}
