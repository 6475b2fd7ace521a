/*
 * Applies a shop type picked in the dialog. The group stores its sortID and name, the title
 * listener shows the name with a count of 0, and loadShopTypeTab reloads the tab for that item.
 */
package com.sytavel.ui.home;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.widget.ResultCallback;

class ShoptypeSelectListener implements ResultCallback<ShopTypes.ShoptypeItem> {
    ShoptypeSelectListener(ShoptypeClickListener l) {
        this.listener = l;
    }

    final ShoptypeClickListener listener;

    @Override
    public void onResult(ShopTypes.ShoptypeItem item) {
        listener.group.shopTypeId = item.sortID;
        listener.group.tabValues[2] = item.sortName;
        listener.group.tabTitleListener.onIndexText(0, listener.group.tabValues[2]);
        listener.group.loadShopTypeTab(item);
    }
}
