/*
 * Rewrites the cuisine tab's label with a result count for the chosen cuisine, and sends the new
 * label and count to the title listener.
 */
package com.sytavel.ui.home;

import com.sytavel.R;
import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.listener.IndexTextCallback;

class CuisineCountListener implements IndexTextCallback {
    CuisineCountListener(RestaurantGroup g, ShopTypes.ShoptypeItem i) {
        this.group = g;
        this.item = i;
    }

    final RestaurantGroup group;
    final ShopTypes.ShoptypeItem item;

    @Override
    public void onIndexText(int count, String text) {
        if (group.tabTitleListener != null) {
            int curTab = group.tabHost.getCurrentTab();
            // Counts are applied only while tab 1 is current, so a late result cannot overwrite
            // another tab's label. For example, a count of 12 formats data_count_add_title with
            // sortName and 12, while a count of 0 or less leaves just sortName.
            if (curTab == 1) {
                group.tabValues[1] = count > 0 ?
                        group.getString(R.string.data_count_add_title, item.sortName, count) :
                        item.sortName;
                group.tabTitleListener.onIndexText(count, group.tabValues[1]);
            }
        }
    }
}
