/*
 * Ignores failed Play Services connections, so the owner keeps returning 0.0 when no fix has
 * arrived.
 */
package com.sytavel.util.location;

class PlayConnectionFailedListener implements com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener {

	final PlayServicesLocationProvider owner;

	PlayConnectionFailedListener(
			PlayServicesLocationProvider owner) {

		this.owner = owner;
	}

	@Override
	public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {

	}

}
