/*
 * Requests Play Services location updates once the owner's client connects, because updates need a
 * connected client; fixes go to the owner's locationListener.
 */
package com.sytavel.util.location;

import android.os.Bundle;

import com.google.android.gms.location.LocationRequest;

class PlayConnectionCallbacks implements com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks {

	final PlayServicesLocationProvider owner;

	PlayConnectionCallbacks(
			PlayServicesLocationProvider owner) {

		this.owner = owner;
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnected(Bundle bundle) {

		LocationRequest request = LocationRequest.create();
		// Interval 0 asks for fixes as often as possible, and the fastest interval caps delivery
		// at one per 10000 ms.
		request.setFastestInterval(10000L);
		request.setInterval(0L).setPriority(100);
		owner.locationClient.requestLocationUpdates(request,
				owner.locationListener);
	}

}
