/*
 * Applies a region picked in the region dialog. It stores the region id and name on ShopsScan,
 * switches to tab 0 and resets that tab's title to the default title. It then shows tab 0's
 * fragment with no item.
 */
package com.sytavel.ui;

import com.sytavel.widget.RegionChangeCallback;

class RegionChangeListener implements RegionChangeCallback {

    final RegionPickClickListener owner;

    RegionChangeListener(RegionPickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRegionChanged(String regionID, String regionName) {
        owner.scan.regionId = regionID;
        owner.scan.regionName = regionName;
        owner.scan.tabHost.setCurrentTab(0);
        owner.scan.tabInfos.get(0).title = owner.scan.getDefaultTitle();
        owner.scan.updateHeaderTexts(owner.scan.tabInfos.get(0).title);
        owner.scan.showFragment(null, 0, 0);
    }
}
