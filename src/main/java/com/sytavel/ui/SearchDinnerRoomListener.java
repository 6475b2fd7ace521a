/*
 * Stores the chosen region ID and name in the advanced search and shows a label for that region.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.widget.RegionChangeCallback;

class SearchDinnerRoomListener implements RegionChangeCallback {

    final AdvanceSearch search;

    SearchDinnerRoomListener(final AdvanceSearch search) {
        this.search = search;
    }

    @Override
    public void onRegionChanged(String id, String name) {
        search.regionId = id;
        search.regionName = name;
        String area;
        // An empty name or the localized placeholder falls back to defaultArea, or to
        // defaultRegionName when defaultArea is empty.
        if (TextUtils.isEmpty(search.regionName) || search.localize("dinnerRoomViewControlerDinnerRoom").equals(search.regionName)) {
            area = TextUtils.isEmpty(search.defaultArea) ? search.defaultRegionName : search.defaultArea;
        } else {
            area = search.regionName;
        }
        search.regionView.setText(area);
    }
}
