/*
 * Applies a sort option picked for the tab at index: it stores the option's sortID and sortName on
 * that tab, shows the name on sortButton and reloads the data of the tab that is current.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.widget.ResultCallback;

class ShopTypeItemSelectListener implements
        ResultCallback<ShopTypes.CommonType> {

    final ShopsScan scan;
    final int                      index;

    ShopTypeItemSelectListener(ShopsScan scan, int index) {
        this.scan = scan;
        this.index = index;
    }

    @Override
    public void onResult(ShopTypes.CommonType item) {
        scan.tabInfos.get(index).id = item.sortID;
        scan.tabInfos
            .get(index).sortName = item.sortName;
        scan.sortButton.setText(item.sortName);
        scan.loadCurrentTabData();
    }
}
