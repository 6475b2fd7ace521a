// Stand-in for Google Play services' LocationRequest (not served in this API generation): holds
// the requested priority and intervals.
package com.google.android.gms.location;

public final class LocationRequest {

    /**
     * Starts at 0 and is never read back; Play services' LocationRequest starts at balanced power
     * accuracy and has getters.
     */
    private int priority;
    private long interval;
    private long fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }
}
