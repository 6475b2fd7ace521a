/*
 * Chooses which location provider singleton to run from the user's saved city. Cities found in the
 * other-country value use Play Services when isGooglePlayServicesAvailable returns 0, and the GPS
 * provider otherwise; all other cities use Baidu. The constructor starts the chosen provider.
 * getActiveProvider repeats the choice on each call, returns it and stops any running provider of
 * the other kind, so only the selected kind keeps its singleton.
 */
package com.sytavel.util.location;

import com.sytavel.UIApplication;
import com.sytavel.util.UserPrefs;

/**
 * @Description: 地理位置管理
 */
public class LocationHelper {

	private static LocationHelper instance;

	public static LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	public LocationHelper() {
		initProvider();
	}

	/**
	 * 根据城市初始化定位工具
	 */
	private void initProvider() {
		// 城市在列表中时使用谷歌定位或系统定位，否则使用百度定位
		if (UserPrefs.getOtherCountryCity().contains(UserPrefs.getCityId())) {
			if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(UIApplication.getInstance()) == 0) {
				PlayServicesLocationProvider.getInstance();
			} else {
				GpsLocationProvider.getInstance();
			}
		} else {
			BaiduLocationProvider.getInstance();
		}
	}

	/**
	 * 获取定位工具提供方
	 * 
	 * @return
	 */
	public LocationProvider getActiveProvider() {
		if (UserPrefs.getOtherCountryCity().contains(UserPrefs.getCityId())) {
			LocationProvider result;
			if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(UIApplication.getInstance()) == 0) {
				result = PlayServicesLocationProvider.getInstance();
			} else {
				result = GpsLocationProvider.getInstance();
			}
			// Checking isUninitialized first keeps getInstance from creating, and so starting, a
			// Baidu client only to stop it.
			if (!BaiduLocationProvider.isUninitialized()) {
				BaiduLocationProvider.getInstance().stopClient();
			}
			return result;
		} else {
			LocationProvider result = BaiduLocationProvider.getInstance();
			if (!GpsLocationProvider.isUninitialized()) {
				GpsLocationProvider.getInstance().stopUpdates();
			}
			if (!PlayServicesLocationProvider.isUninitialized()) {
				PlayServicesLocationProvider.getInstance().stopLocationClient();
			}
			return result;
		}
	}

	/**
	 * 刷新位置信息
	 */
	public void refreshLocation() {
		// Listed cities start only the GPS provider here, whether or not Play Services are
		// available.
		if (UserPrefs.getOtherCountryCity().contains(UserPrefs.getCityId())) {
			GpsLocationProvider.getInstance();
			if (!BaiduLocationProvider.isUninitialized()) {
				BaiduLocationProvider.getInstance().stopClient();
			}
		} else {
			if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(UIApplication.getInstance()) == 0) {
				PlayServicesLocationProvider.getInstance();
			} else {
				GpsLocationProvider.getInstance();
			}
			if (!GpsLocationProvider.isUninitialized()) {
				GpsLocationProvider.getInstance().stopUpdates();
			}
		}
	}
}
