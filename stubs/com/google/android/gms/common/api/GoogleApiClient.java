// Stand-in for Google Play services' GoogleApiClient (not served in this API generation): a
// client that never connects, as on a device without Play services.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context context;

    public GoogleApiClient(Context context) {
        this.context = context;
    }

    /**
     * Does nothing: there is no service to connect to.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }
}
