/*
 * Stores loaded shop types on ShopsScan. When common types exist, the first one becomes the sort
 * option of tabs 0 to 3 and is shown on sortButton. The loading view is hidden on every path,
 * including null and non-200 replies.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.ResultCallback;

class ShopTypesLoadCallback implements ResultCallback<ShopTypes> {

    final ShopsScan scan;

    ShopTypesLoadCallback(ShopsScan scan) {
        this.scan = scan;
    }

    @Override
    public void onSuccess(ShopTypes result) {
        if (result != null) {
            if (result.getKey() == 200) {
                scan.shopTypes = result;
                if (result.ShopTypeData.commonTypes != null
                        && result.ShopTypeData.commonTypes.length > 0) {
                    ShopTypes.CommonType item = result.ShopTypeData.commonTypes[0];
                    // The loop writes tabInfos 0 to 3, so tabInfos needs at least four entries by
                    // this point.
                    for (int i = 0; i < 4; i++) {
                        scan.tabInfos.get(i).sortName = item
                            .getValue();
                        scan.tabInfos.get(i).id = item
                            .getId();
                    }
                    scan.sortButton.setText(
                        scan.tabInfos.get(0).sortName);
                }
            }
        }
        scan.loadingView.setVisibility(View.GONE);
    }
}
