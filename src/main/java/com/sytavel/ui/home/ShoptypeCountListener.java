/*
 * Rewrites the shop-type tab's label with a result count for the chosen shop type.
 */
package com.sytavel.ui.home;

import com.sytavel.R;
import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.listener.IndexTextCallback;

class ShoptypeCountListener implements IndexTextCallback {
    ShoptypeCountListener(RestaurantGroup g, ShopTypes.ShoptypeItem i) {
        this.group = g;
        this.item = i;
    }

    final RestaurantGroup group;
    final ShopTypes.ShoptypeItem item;

    @Override
    public void onIndexText(int count, String text) {
        if (group.tabTitleListener != null) {
            int curTab = group.tabHost.getCurrentTab();
            // Applied only while tab 2 is current. A count of 3 formats data_count_add_title with
            // sortName and 3; a count of 0 leaves sortName alone.
            if (curTab == 2) {
                group.tabValues[2] = count > 0 ?
                        group.getString(R.string.data_count_add_title, item.sortName, count) :
                        item.sortName;
                // Passes 0 as the count, so the count reaches the title only through the formatted
                // label text.
                group.tabTitleListener.onIndexText(0, group.tabValues[2]);
            }
        }
    }
}
