/*
 * Handles a ModelUtil result for OrderMenuHistory. Any alert text is shown as a short toast. On
 * key 200, it finds the fragment tagged OrderMenuFragment and clears its order list. A null result
 * does nothing.
 */
package com.sytavel.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.ordermenu.OrderMenuFragment;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResultCallback;

class OrderMenuHistoryUtilCallback implements ResultCallback<ModelUtil> {
    final OrderMenuHistory history;

    OrderMenuHistoryUtilCallback(OrderMenuHistory orderMenuHistory) {
        this.history = orderMenuHistory;
    }

    @Override
    public void onSuccess(ModelUtil modelUtil) {
        if (modelUtil != null) {
            if (!TextUtils.isEmpty(modelUtil.getAlertMsg())) {
                CommonUtils.showToast(modelUtil.getAlertMsg(), Toast.LENGTH_SHORT);
            }
            if (modelUtil.getKey() == 200) {
                // The lookup depends on the fragment having been added under the tag
                // "OrderMenuFragment"; when no fragment has that tag, nothing is cleared.
                OrderMenuFragment fragment = (OrderMenuFragment) history.getSupportFragmentManager().findFragmentByTag("OrderMenuFragment");
                if (fragment != null) {
                    fragment.clearOrderList();
                }
            }
        }
    }
}
