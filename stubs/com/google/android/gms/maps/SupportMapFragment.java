// Stand-in for the Google Maps Android API's SupportMapFragment (not served for the support
// library): a fragment holding an empty view and one stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        // Never null here, whereas the real getMap returns null before the map view exists or when
        // Play services are missing.
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}
