/*
 * Provides coordinates from a Play Services location client held by a lazily created singleton.
 * Construction connects the client. PlayConnectionCallbacks then requests updates, and
 * PlayLocationListener writes each fix into lastLocation, which the getters read, returning 0.0
 * while it is null. stopLocationClient disconnects and drops the singleton.
 */
package com.sytavel.util.location;

import android.location.Location;

import com.sytavel.UIApplication;

/**
 * 谷歌定位工具
 */
public class PlayServicesLocationProvider implements LocationProvider {

	private static PlayServicesLocationProvider instance;

	/**
	 * These are package-private so the helper callback classes can reach the client, the last fix
	 * and the listener.
	 */
	com.google.android.gms.location.LocationClient locationClient;
	Location lastLocation;

	/**
	 * Field initialisers run before the constructor body, so these callbacks exist when
	 * startLocationClient hands them to the client.
	 */
	private com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks = new PlayConnectionCallbacks(
			this);

	private com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener = new PlayConnectionFailedListener(
			this);

	com.google.android.gms.location.LocationListener locationListener = new PlayLocationListener(
			this);

	public static PlayServicesLocationProvider getInstance() {
		if (instance == null) {
			instance = new PlayServicesLocationProvider();
		}
		return instance;
	}

	public static boolean isUninitialized() {
		return instance == null;
	}

	/**
	 * Connects on construction. When isGooglePlayServicesAvailable does not return 0, no client is created and the
	 * coordinates stay 0.0.
	 */
	public PlayServicesLocationProvider() {
		startLocationClient();
	}

	protected void startLocationClient() {
		if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(UIApplication.getInstance()) == 0) {
			locationClient = new com.google.android.gms.location.LocationClient(
					UIApplication.getInstance(), connectionCallbacks,
					connectionFailedListener);
			locationClient.connect();
		}
	}

	@Override
	public double getLatitude() {
		return lastLocation == null ? 0.0 : lastLocation.getLatitude();
	}

	@Override
	public double getLongitude() {
		return lastLocation == null ? 0.0 : lastLocation.getLongitude();
	}

	/**
	 * Clears the client after stopping it, so repeated calls do nothing, and drops the provider, so
	 * the next getInstance connects again.
	 */
	public void stopLocationClient() {
		// A client that exists but is not yet connected is left alone, and the singleton is kept.
		if (locationClient != null && locationClient.isConnected()) {
			locationClient.disconnect();
			locationClient = null;
			instance = null;
		}
	}

}
