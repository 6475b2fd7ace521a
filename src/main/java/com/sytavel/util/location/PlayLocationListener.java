/*
 * Stores each Play Services fix in the owner's lastLocation, which the owner's latitude and
 * longitude getters read.
 */
package com.sytavel.util.location;

import android.location.Location;

class PlayLocationListener implements com.google.android.gms.location.LocationListener {
	final PlayServicesLocationProvider owner;

	PlayLocationListener(
			PlayServicesLocationProvider owner) {

		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {

		owner.lastLocation = location;
	}

}
