/*
 * Receives each location GpsLocationProvider records through updateLocation.
 */
package com.sytavel.util.location;

import android.location.Location;

public interface LocationUpdateListener {

	void onLocation(Location paramLocation);
}
