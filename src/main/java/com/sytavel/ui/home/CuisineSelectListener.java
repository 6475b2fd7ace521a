/*
 * Applies a cuisine picked in the dialog. The group stores its sortID and name, the title listener
 * shows the name with a count of 0, and loadCuisineTab reloads the tab for that item.
 */
package com.sytavel.ui.home;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.widget.ResultCallback;

class CuisineSelectListener implements ResultCallback<ShopTypes.ShoptypeItem> {
    CuisineSelectListener(CuisineClickListener l) {
        this.listener = l;
    }

    final CuisineClickListener listener;

    @Override
    public void onResult(ShopTypes.ShoptypeItem data) {
        listener.group.cuisineId = data.sortID;
        listener.group.tabValues[1] = data.sortName;
        listener.group.tabTitleListener.onIndexText(0, listener.group.tabValues[1]);
        listener.group.loadCuisineTab(data);
    }
}
