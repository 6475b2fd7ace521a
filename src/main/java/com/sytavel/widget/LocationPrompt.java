/*
 * Detects the user's current province and city and offers to switch the app to that region through
 * a system overlay window. Construction immediately starts one lookup: the map SDK's reverse
 * geocoder when the saved city is not in the other-country list, otherwise an HTTP geocoding
 * request whose JSON goes through ReverseGeoJsonListener. Both paths end in setRegion, which loads
 * the area list from cache or network and hands it to AreaParseTask. That task writes areaId,
 * subAreaId and the matched names back into this object's package-private fields and shows the
 * overlay. The confirm and cancel buttons then call applyRegion and dismiss.
 */
package com.sytavel.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.util.JsonStringRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.location.GpsLocationProvider;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 定位后的弹出
 */
public class LocationPrompt implements OnGetGeoCoderResultListener {
	/**
	 * Package-private so AreaParseTask can add popupView with layoutParams.
	 */
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	View popupView;
	TextView addressText;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * Shared state: setRegion and the AreaParseTask constructor set these, the matched list names
	 * then overwrite them, and applyRegion saves them.
	 */
	String province = "";
	String city = "";
	String district = "";
	String areaId = "";
	String subAreaId = "";
	
	/**
	 * True while the overlay is not counted as shown; dismiss checks it before removing the view.
	 */
	boolean isDismissed = true;
	/**
	 * When true, AreaParseTask also matches the traditional-character forms of the names.
	 */
	boolean geoPending = false;
	boolean showOnDetect = true;
	
	private Context context;

	public LocationPrompt(boolean syncToUi) {
		showOnDetect = syncToUi;
		
		context = UIApplication.getInstance();
		// context will require window token
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT lets the view be added through the application's WindowManager without
		// an activity; the platform requires the overlay permission for this window type.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		layoutParams.gravity = Gravity.CENTER;
		// 100 px narrower than the screen and full screen height, centred by gravity.
		layoutParams.width = UIApplication.getInstance().getScreenWidth() - 100;
		layoutParams.height = UIApplication.getInstance().getScreenHeight();
		// Must follow the window setup, because setupView starts the location lookup whose
		// callbacks may show the overlay.
		setupView();
	}

	private void setupView() {
		popupView = LayoutInflater.from(context).inflate(
				R.layout.home_location_prompt, null);
		addressText = (TextView) popupView.findViewById(R.id.text_address);
		confirmButton = (Button) popupView.findViewById(R.id.confirm_button);
		cancelButton = (Button) popupView.findViewById(R.id.cancel_button);
		
		confirmButton.setText(LanguageManager.getText("homePageMainExchangeArea"));
		cancelButton.setText(LanguageManager.getText("cancel"));
		
		confirmButton.setOnClickListener(new LocationPromptConfirmListener(this));
		cancelButton.setOnClickListener(new LocationPromptCancelListener(this));
		
		// Chooses the lookup by whether the saved city id appears in the other-country city list.
		if (!UserPrefs.getOtherCountryCity().contains(UserPrefs.getCityId())){
			// Set before the lookup so name matching also tries traditional forms;
			// onGetReverseGeoCodeResult sets it again.
			geoPending = true;
			LocationProvider provider = LocationHelper.getInstance()
					.getActiveProvider();
			GeoCoder coder = GeoCoder.newInstance();
			coder.setOnGetGeoCodeResultListener(this);
			// Coordinates come from the currently active provider, and the result arrives in
			// onGetReverseGeoCodeResult.
			LatLng latng = new LatLng(provider.getLatitude(),
					provider.getLongitude());
			coder.reverseGeoCode(new ReverseGeoCodeOption().location(latng));
		} else {
			geoPending = false;
			// language is zh- plus the device locale's country code, e.g. zh-TW when that country
			// is TW; latitude and longitude fill the two %s slots.
			String url = String.format("http://maps.googleapis.com/maps/api/geocode/json?language=zh-"
					+ Locale.getDefault().getCountry() + "&sensor=false&latlng=%s,%s", GpsLocationProvider
					.getInstance().getLatitude(), GpsLocationProvider
					.getInstance().getLongitude());
			// A null request body makes Volley send a GET; ReverseGeoJsonListener parses the
			// response.
			JsonObjectRequest request = new JsonObjectRequest(url, null,
					createJsonListener(), createErrorListener());
			UIApplication.getInstance().addToRequestQueue(request);
		}
	}
	
	/**
	 * Persists the matched ids and names, then broadcasts a home-update intent with the city name
	 * as regionName. It is called on confirm, or straight from AreaParseTask when showOnDetect is
	 * false.
	 */
	final void applyRegion(){
		UserPrefs.saveArea(areaId, province, subAreaId, city,null,null);
		Intent intent = new Intent();
		intent.setAction("ANDROID.ACTION.YORKWELL_UPDATE_HOME");
		intent.putExtra("regionName", city);
		UIApplication.getInstance().sendBroadcast(intent);
	}

	private Response.Listener<JSONObject> createJsonListener() {
		return new ReverseGeoJsonListener(this);
	}

	private Response.ErrorListener createErrorListener() {
		return new GeoErrorListener(this);
	}
 
	/**
	 * Records the detected names and starts area matching only when the detected city differs from
	 * the saved city name.
	 */
	public void setRegion(String province, String city, String district){
		this.province = province;
		this.city = city;
		this.district = district;
		
		// Province and city must be non-empty; the lookup then runs if no city name is saved or
		// the detected city does not contain it, so a saved Shanghai with a detected Shanghai City
		// is skipped.
		if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) 
		&& (TextUtils.isEmpty(UserPrefs.getCityName()) || TextUtils.isEmpty(city) || !TextUtils.isEmpty(city) && !city.contains(UserPrefs.getCityName()))){
			// A non-empty cached list is parsed as a bare array (mode 0); otherwise the city list
			// is fetched and parsed from its data.cityList (mode 1).
			String areaData = UserPrefs.getCityDataList();
			if (!TextUtils.isEmpty(areaData)){
				// 使用缓存
				new AreaParseTask(this,
						province, city, district, 0)
						.execute(areaData);
			} else {
				JsonStringRequest areaRq = new JsonStringRequest(
						ApiUrls.cityListUrl, null,
						new AreaQueryListener(this,
								province, city, district),
						createErrorListener());
				UIApplication.getInstance()
						.addToRequestQueue(areaRq);
			}
		}
	}
	
	/**
	 * Calling this twice is harmless, because isDismissed is set after the first removal.
	 */
	public void dismiss(){
		if(!isDismissed){
			windowManager.removeView(popupView);
			isDismissed = true;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		geoPending = true;
		// District is passed as null; only results with a non-empty address, province and city
		// reach setRegion.
		if (result != null && !TextUtils.isEmpty(result.getAddress())){
			if (result.getAddressDetail() != null && !TextUtils.isEmpty(result.getAddressDetail().province) && !TextUtils.isEmpty(result.getAddressDetail().city)){
				setRegion(result.getAddressDetail().province, result.getAddressDetail().city, null);
			}
		}
	}
}
