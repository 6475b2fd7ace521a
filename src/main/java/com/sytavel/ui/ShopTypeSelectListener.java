/*
 * Applies a shop type picked in the dialog: its sortID becomes shopTypeId, and its sortName
 * becomes the title of tab 2 and the header. Tab 2's fragment is then shown for that item.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.widget.ResultCallback;

class ShopTypeSelectListener implements
        ResultCallback<ShopTypes.ShoptypeItem> {

    final ShopTypePickClickListener owner;

    ShopTypeSelectListener(ShopTypePickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ShopTypes.ShoptypeItem result) {
        owner.scan.shopTypeId = result.sortID;
        owner.scan.tabInfos.get(2).title = result.sortName;
        owner.scan.updateHeaderTexts(result.sortName);
        owner.scan.showFragment(result, 0,
            2);
    }
}
