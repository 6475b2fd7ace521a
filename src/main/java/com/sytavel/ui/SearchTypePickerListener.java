/*
 * Picker callback that stores the chosen item's sortID as the search's shop id and shows its
 * sortName in the shop field.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class SearchTypePickerListener implements ResultCallback<PickerItem> {
    final MyEcouponAdvanceSearch search;

    SearchTypePickerListener(MyEcouponAdvanceSearch search) {
        this.search = search;
    }

    @Override
    public void onResult(PickerItem result) {
        search.shopId = result.sortID;
        search.shopValue.setText(result.sortName);
    }
}
