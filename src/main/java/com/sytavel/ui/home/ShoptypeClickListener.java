/*
 * Opens the shop-type picker for tab 2. Once shop-type data has loaded, it shows the tab's current
 * label and selects the tab. It then hands the shop-type list, the selected ID and the tab title
 * to a pick dialog, whose result reaches ShoptypeSelectListener.
 */
package com.sytavel.ui.home;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.Logger;
import com.sytavel.widget.ShowPickDialog;

class ShoptypeClickListener implements View.OnClickListener {
    ShoptypeClickListener(RestaurantGroup g) {
        this.group = g;
    }

    final RestaurantGroup group;

    @Override
    public void onClick(View view) {
        // Until a response with key 200 has been stored, shopTypeData is null and the tap does
        // nothing.
        if (group.shopTypeData != null) {
            Logger.logValues(group.tabValues);
            // The label is pushed before the tab switch, matching the order CuisineClickListener
            // uses.
            group.tabTitleListener.onIndexText(0, group.tabValues[2]);
            group.tabHost.setCurrentTab(2);
            ShowPickDialog<ShopTypes.ShoptypeItem> dilalog = new ShowPickDialog<>();
            dilalog.setPickListener(new ShoptypeSelectListener(this));

            Bundle extras = new Bundle();
            extras.putParcelableArray("pick", group.shopTypeData.ShopTypeData.shoptype);
            extras.putString("sortID", group.shopTypeId);
            extras.putString("title", group.tabTitles[2]);
            dilalog.setArguments(extras);
            dilalog.show(group.getChildFragmentManager(), "ShowShopType");
        }
    }
}
