/*
 * Opens the cuisine picker for tab 1. Once shop-type data has loaded, it shows the tab's current
 * label and selects the tab. It then hands the cuisine list, the selected cuisine ID and the tab
 * title to a pick dialog, whose result reaches CuisineSelectListener.
 */
package com.sytavel.ui.home;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.Logger;
import com.sytavel.widget.ShowPickDialog;

class CuisineClickListener implements View.OnClickListener {
    CuisineClickListener(RestaurantGroup g) {
        this.group = g;
    }

    final RestaurantGroup group;

    @Override
    public void onClick(View view) {
        // Until ShopTypesLoadListener stores a response with key 200, shopTypeData is null and the
        // tap is ignored.
        if (group.shopTypeData != null) {
            Logger.logValues(group.tabValues);
            // The label is pushed before the tab switch, the reverse of the order
            // ChangeRegionClickListener uses.
            group.tabTitleListener.onIndexText(0, group.tabValues[1]);
            group.tabHost.setCurrentTab(1);
            ShowPickDialog<ShopTypes.ShoptypeItem> cuisineDialog = new ShowPickDialog<>();
            cuisineDialog.setPickListener(new CuisineSelectListener(this));

            Bundle extras = new Bundle();
            extras.putParcelableArray("pick", group.shopTypeData.ShopTypeData.cuisines);
            extras.putString("sortID", group.cuisineId);
            extras.putString("title", group.tabTitles[1]);
            cuisineDialog.setArguments(extras);
            cuisineDialog.show(group.getChildFragmentManager(), "ShowShopTypeDialog");
        }
    }
}
