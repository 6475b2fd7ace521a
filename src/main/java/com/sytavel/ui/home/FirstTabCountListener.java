/*
 * Rewrites the first tab's label when a result count arrives, combining the resolved region name
 * with the count.
 */
package com.sytavel.ui.home;

import com.sytavel.R;
import com.sytavel.util.listener.IndexTextCallback;

class FirstTabCountListener implements IndexTextCallback {
    FirstTabCountListener(RestaurantGroup g) {
        this.group = g;
    }

    final RestaurantGroup group;

    @Override
    public void onIndexText(int count, String text) {
        if (group.tabTitleListener != null) {
            int curTab = group.tabHost.getCurrentTab();
            // Counts are applied only while tab 0 is current. A positive count, say 5, formats
            // data_count_add_title with the region name and 5; a count of 0 leaves the plain
            // region name.
            if (curTab == 0) {
                group.tabValues[0] = count > 0 ?
                        group.getString(R.string.data_count_add_title, group.resolveRegionName(), count) :
                        group.resolveRegionName();
                group.tabTitleListener.onIndexText(count, group.tabValues[0]);
            }
        }
    }
}
