/*
 * Applies a cuisine picked in the dialog: its sortID becomes cuisineId, and its sortName becomes
 * the title of tab 1 and the header. Tab 1's fragment is then shown for that item.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.widget.ResultCallback;

class CuisineSelectListener implements
        ResultCallback<ShopTypes.ShoptypeItem> {

    final CuisinePickClickListener owner;

    CuisineSelectListener(CuisinePickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ShopTypes.ShoptypeItem result) {
        owner.scan.cuisineId = result.sortID;
        owner.scan.tabInfos.get(1).title = result.sortName;
        owner.scan.updateHeaderTexts(result.sortName);
        owner.scan.showFragment(result, 0, 1);
    }
}
