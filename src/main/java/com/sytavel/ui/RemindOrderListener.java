/*
 * Handles the remind-order response. It hides the progress view, builds the screen's views once
 * the order model is in place after a 200, and otherwise shows any alert text from the server as a
 * short toast.
 */
package com.sytavel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.Logger;
import com.sytavel.util.ResponseListener;

class RemindOrderListener implements ResponseListener<ModelUtil> {
    final RemindOrder order;

    RemindOrderListener(RemindOrder order) {
        this.order = order;
    }

    @Override
    public void onResponse(ModelUtil response, VolleyError error) {
        // A 200 with the order still null falls through to the toast branch. The progress view is
        // hidden for every response.
        order.progressView.setVisibility(View.GONE);
        // All three conditions must hold. The order model is filled by RemindOrderJsonListener, so
        // a 200 whose data failed to parse shows only the alert toast, if there is one.
        if (response != null && response.getKey() == 200 && order.order != null) {
            Logger.debug("getOrderDeliveryWay-->>" + order.order.getOrderDeliveryWay());
            order.initViews();
        } else if (response != null && !TextUtils.isEmpty(response.getAlertMsg())) {
            CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
        }
    }
}
