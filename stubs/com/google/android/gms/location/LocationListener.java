// Stand-in for Google Play services' location LocationListener (not served in this API
// generation).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
