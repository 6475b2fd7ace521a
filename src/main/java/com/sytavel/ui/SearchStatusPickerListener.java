/*
 * Picker callback that stores the chosen item's sortID as the search's cost integral type id and
 * shows its sortName in the integral field.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class SearchStatusPickerListener implements ResultCallback<PickerItem> {
    final MyEcouponAdvanceSearch search;

    SearchStatusPickerListener(MyEcouponAdvanceSearch search) {
        this.search = search;
    }

    @Override
    public void onResult(PickerItem result) {
        search.costIntegralTypeId = result.sortID;
        search.integralValue.setText(result.sortName);
    }
}
