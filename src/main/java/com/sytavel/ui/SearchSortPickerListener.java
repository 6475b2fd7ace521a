/*
 * Picker callback that stores the chosen item's sortID as the search's shop type id and shows its
 * sortName in the shop type field.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class SearchSortPickerListener implements ResultCallback<PickerItem> {
    final MyEcouponAdvanceSearch search;

    SearchSortPickerListener(MyEcouponAdvanceSearch search) {
        this.search = search;
    }

    @Override
    public void onResult(PickerItem result) {
        search.shopTypeId = result.sortID;
        search.shopTypeValue.setText(result.sortName);
    }
}
