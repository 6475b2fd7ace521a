// Stand-in for Google Play services' GoogleApiClient (not served in this API generation): a
// client that never connects, as on a device without Play services.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    /**
     * The context is ignored; the real client is obtained through GoogleApiClient.Builder rather
     * than a public constructor.
     */
    public GoogleApiClient(Context context) {
    }

    /**
     * Does nothing: there is no service to connect to.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    /**
     * Never: there is no service to connect to.
     */
    public boolean isConnected() {
        return false;
    }
}
