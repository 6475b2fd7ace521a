/*
 * On a tap, switches ShopsScan to tab 2 and shows its header. It then opens a pick dialog that
 * lists the shop types from the loaded data, with the current shopTypeId passed as the selection.
 * ShopTypeSelectListener receives the choice.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.Logger;
import com.sytavel.widget.ShowPickDialog;

class ShopTypePickClickListener implements View.OnClickListener {

    final ShopsScan scan;

    ShopTypePickClickListener(ShopsScan scan) {
        this.scan = scan;
    }

    @Override
    public void onClick(View arg0) {
        // The list comes from shopTypes, so the tap does nothing until ShopTypesLoadCallback has
        // stored them.
        if (scan.shopTypes == null) {
            return;
        }
        Logger.debug(scan.tabInfos);
        scan.tabHost.setCurrentTab(2);
        scan.updateHeaderTexts(scan.tabInfos.get(2).title);
        ShowPickDialog<ShopTypes.ShoptypeItem> dialog = new ShowPickDialog<ShopTypes.ShoptypeItem>();
        dialog.setPickListener(new ShopTypeSelectListener(this));

        Bundle arguments = new Bundle();
        // The dialog receives the shop type list, the current sort id and the title tabTitles[2]
        // as arguments.
        arguments.putParcelableArray("pick",
            scan.shopTypes.ShopTypeData.shoptype);
        arguments.putString("sortID", scan.shopTypeId);
        arguments.putString("title",
            scan.tabTitles[2]);
        dialog.setArguments(arguments);
        dialog.show(scan.getSupportFragmentManager(),
            "ShowShopType");
    }
}
