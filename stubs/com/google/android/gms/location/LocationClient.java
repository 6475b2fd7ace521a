// Stand-in for Google Play services' LocationClient (not served in this API generation): with no
// Play services on this host, connect() reports a failed connection and no location ever comes.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {

    private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        // The connection callbacks are dropped, so onConnected is never called, whereas Play
        // services calls it after a successful connect().
        this.failedListener = failedListener;
    }

    @Override
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failedListener != null) {
                    failedListener.onConnectionFailed(
                            new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            }
        });
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Never connected, so no updates are delivered.
     */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
    }
}
