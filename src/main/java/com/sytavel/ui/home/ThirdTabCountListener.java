/*
 * Rewrites the label of tab index 3 from its fixed tab title, with no selected item involved.
 */
package com.sytavel.ui.home;

import com.sytavel.R;
import com.sytavel.util.listener.IndexTextCallback;

class ThirdTabCountListener implements IndexTextCallback {
    ThirdTabCountListener(RestaurantGroup g) {
        this.group = g;
    }

    final RestaurantGroup group;

    @Override
    public void onIndexText(int count, String text) {
        if (group.tabTitleListener != null) {
            int curTab = group.tabHost.getCurrentTab();
            // Counts are applied only while tab 3 is current. A count of 8 formats
            // data_count_add_title with the tab title and 8; a count of 0 leaves the plain title.
            if (curTab == 3) {
                group.tabValues[3] = count > 0 ?
                        group.getString(R.string.data_count_add_title, group.tabTitles[3], count) :
                        group.tabTitles[3];
                group.tabTitleListener.onIndexText(count, group.tabValues[3]);
            }
        }
    }
}
