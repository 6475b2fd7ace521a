/*
 * On a tap, switches ShopsScan to tab 1 and shows that tab's header. It then opens a pick dialog
 * that lists the cuisines from the loaded shop types, with the current cuisineId passed as the
 * selection. CuisineSelectListener receives the choice.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.Logger;
import com.sytavel.widget.ShowPickDialog;

class CuisinePickClickListener implements View.OnClickListener {

    final ShopsScan scan;

    CuisinePickClickListener(ShopsScan scan) {
        this.scan = scan;
    }

    @Override
    public void onClick(View arg0) {
        // The cuisine list comes from shopTypes, so the tap does nothing until
        // ShopTypesLoadCallback has stored them.
        if (scan.shopTypes == null) {
            return;
        }
        Logger.debug(scan.tabInfos);
        scan.tabHost.setCurrentTab(1);
        scan.updateHeaderTexts(scan.tabInfos.get(1).title);
        ShowPickDialog<ShopTypes.ShoptypeItem> dialog = new ShowPickDialog<ShopTypes.ShoptypeItem>();
        dialog.setPickListener(new CuisineSelectListener(this));
        Bundle arguments = new Bundle();
        // The dialog receives the cuisine list, the current sort id and the title tabTitles[1] as
        // arguments.
        arguments.putParcelableArray("pick",
            scan.shopTypes.ShopTypeData.cuisines);
        arguments.putString("sortID", scan.cuisineId);
        arguments.putString("title",
            scan.tabTitles[1]);
        dialog.setArguments(arguments);
        dialog.show(scan.getSupportFragmentManager(),
            "ShowShopTypeDialog");
    }
}
