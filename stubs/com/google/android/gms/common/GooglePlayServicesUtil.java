// Stand-in for Google Play services' GooglePlayServicesUtil (not served in this API generation):
// reports the services as missing, so the app takes its web-map and GPS paths.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Always SERVICE_MISSING (1): no Play services live on this host.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    /**
     * A missing service could be installed by the user; no other code is recoverable here.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }
}
