package com.sytavel.util.location;

import android.os.Bundle;

import com.google.android.gms.location.LocationRequest;

class PlayConnectionCallbacks implements com.google.android.gms.common.c {

	final PlayServicesLocationProvider owner;

	PlayConnectionCallbacks(
			PlayServicesLocationProvider owner) {

		this.owner = owner;
	}

	@Override
	public void w_() {
	}

	/**
	 * Runs after connecting. owner.locationClient must still be set at this point, or the request
	 * call throws a NullPointerException.
	 */
	@Override
	public void a(Bundle bundle) {

		LocationRequest request = LocationRequest.a();
		request.b(10000L);
		request.a(0L).a(100);
		owner.locationClient.a(request,
				owner.locationListener);
	}

}
