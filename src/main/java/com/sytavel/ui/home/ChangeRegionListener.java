/*
 * Receives the region chosen in the dialog, stores its ID and name on the restaurant group, and
 * reloads the first tab so the list follows the new region.
 */
package com.sytavel.ui.home;

import com.sytavel.widget.RegionChangeCallback;

class ChangeRegionListener implements RegionChangeCallback {
    ChangeRegionListener(ChangeRegionClickListener l) {
        this.listener = l;
    }

    final ChangeRegionClickListener listener;

    @Override
    public void onRegionChanged(String regionId, String regionName) {
        listener.group.regionId = regionId;
        listener.group.regionName = regionName;
        listener.group.loadAreaTab(true, 0);
    }

}
