// Stand-in for the Google Maps Android API's Marker (not served in this API generation): a marker
// on the stand-in GoogleMap; it keeps its options, nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    /**
     * Title and snippet are kept but cannot be read, unlike the real Marker's getTitle() and
     * getSnippet().
     */
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
