/*
 * Tracks the device position through Android's LocationManager and exposes the last fix as
 * latitude and longitude, each 0.0 until a fix arrives. A single lazily created instance registers
 * on construction. requestLocation drops any existing registration, registers again with each
 * enabled provider and seeds lastLocation from a non-null last known fix, using
 * chooseBetterLocation when both GPS and network have one. Later fixes arrive through
 * locationListener and pass through updateLocation. Enabling or disabling a provider re-runs
 * requestLocation, and stopUpdates unregisters and clears the singleton so the next getInstance
 * starts over.
 */
package com.sytavel.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.sytavel.UIApplication;
import com.sytavel.util.LanguageManager;

public class GpsLocationProvider implements LocationProvider {

	private static GpsLocationProvider instance;
	/**
	 * With these starting values and no other assignment in this class, requestLocation always
	 * takes the branch that consults both GPS and network.
	 */
	private boolean useGps = false;
	private boolean useNetwork = true;
	private LocationManager locationManager;
	private LocationUpdateListener listener;
	private Location lastLocation = null;

	public static GpsLocationProvider getInstance() {
		if (instance == null) {
			instance = new GpsLocationProvider();
		}
		return instance;
	}

	public static boolean isUninitialized() {
		return instance == null;
	}

	@Override
	public double getLatitude() {
		return lastLocation == null ? 0.0 : lastLocation.getLatitude();
	}

	@Override
	public double getLongitude() {
		return lastLocation == null ? 0.0 : lastLocation.getLongitude();
	}

	private final LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location location) {

			updateLocation(location);
		}

		public void onProviderDisabled(String provider) {

			requestLocation();
		}

		public void onProviderEnabled(String provider) {

			requestLocation();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Don't need to do anything here.
		}
	};

	// 构造方法
	public GpsLocationProvider() {
		if (locationManager == null) {
			locationManager = (LocationManager) UIApplication
					.getInstance().getSystemService(
							Context.LOCATION_SERVICE);
		}
		requestLocation();
	}

	// 停止请求. The stopped provider is dropped, so the next getInstance registers again.
	public void stopUpdates() {
		locationManager.removeUpdates(locationListener);
		instance = null;
	}

	// 请求地理位置
	private void requestLocation() {
		// Clearing first means a provider that has just been disabled does not keep a registration
		// from an earlier call.
		locationManager.removeUpdates(locationListener);
		if (useGps) {
			Location isGpsLocation = getLocationFromProvider(
					LocationManager.GPS_PROVIDER,
					LanguageManager.getText("spydoggy"));
			if (isGpsLocation != null) {
				updateLocation(isGpsLocation);
				return;
			}
		} else if (useNetwork) {
			Location gpsLocation = getLocationFromProvider(
					LocationManager.GPS_PROVIDER,
					LanguageManager.getText("spydoggy"));
			Location networkLocation = getLocationFromProvider(
					LocationManager.NETWORK_PROVIDER,
					LanguageManager.getText("spydoggy"));
			// When neither provider is enabled, or neither has a last known fix, lastLocation
			// keeps its old value.
			if (gpsLocation != null && networkLocation != null) {
				Location location = chooseBetterLocation(gpsLocation,
						networkLocation);
				updateLocation(location);
				return;
			} else if (gpsLocation != null) {
				updateLocation(gpsLocation);
				return;
			} else if (networkLocation != null) {
				updateLocation(networkLocation);
				return;
			}
		}
	}

	// 从提供者获取地理位置
	private Location getLocationFromProvider(String locationProvider,
			String msg) {
		Location result = null;
		if (locationManager.isProviderEnabled(locationProvider)) {
			// Asks Android for updates at most every 60000 ms and after a move of at least 50 m.
			locationManager.requestLocationUpdates(locationProvider, 60000L,
					50.0f, locationListener);
			result = locationManager
					.getLastKnownLocation(locationProvider);
		}

		return result;
	}

	// 更新位置
	final void updateLocation(Location location) {
		lastLocation = location;
		if (listener != null) {
			listener.onLocation(location);
		}
	}

	// 选择更好的位置
	protected Location chooseBetterLocation(Location compareLocation,
			Location currentLocation) {
		if (currentLocation == null) {
			return compareLocation;
		}
		// Fixes more than 120000 ms apart are decided by age alone: compare at 0 ms and current at
		// 180000 ms give -180000, so current wins.
		long timeDelta = compareLocation.getTime() - currentLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > 120000L;
		boolean isSignificantlyOlder = timeDelta < -120000L;
		boolean isNewer = timeDelta > 0;
		if (isSignificantlyNewer) {
			return compareLocation;
		} else if (isSignificantlyOlder) {
			return currentLocation;
		}

		// The cast truncates toward zero, so accuracies of 10.7 and 10.2 m give 0 and count as
		// neither more nor less accurate.
		int accuracyDelta = (int) (compareLocation.getAccuracy() - currentLocation
				.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		boolean isFromSameProvider = equalProviders(
				compareLocation.getProvider(), currentLocation.getProvider());

		if (isMoreAccurate) {
			return compareLocation;
		} else if (isNewer && !isLessAccurate) {
			return compareLocation;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return compareLocation;
		}
		return currentLocation;
	}

	// 判断提供者相等
	private boolean equalProviders(String provider1, String provider2) {
		return (provider1 == null) ? (provider2 == null) : (provider1
				.equals(provider2));
	}

}
