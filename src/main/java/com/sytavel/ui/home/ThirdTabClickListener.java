/*
 * Handles a tap on tab index 3. It shows that tab's current label, selects it and asks the group
 * to load nearby results, with no picker dialog and no check that data has loaded.
 */
package com.sytavel.ui.home;

import android.view.View;

import com.sytavel.util.Logger;

class ThirdTabClickListener implements View.OnClickListener {
    ThirdTabClickListener(RestaurantGroup g) {
        this.group = g;
    }

    final RestaurantGroup group;

    @Override
    public void onClick(View view) {
        Logger.logValues(group.tabValues);
        group.tabTitleListener.onIndexText(0, group.tabValues[3]);
        group.tabHost.setCurrentTab(3);
        group.loadNearbyTab();
    }
}
