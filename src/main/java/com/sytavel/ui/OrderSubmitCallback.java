/*
 * Handles the order submit result. It shows the result's alert message when one is present and the
 * key is neither 200 nor 203. On key 200 it clears the chosen time and the date view.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.widget.CheckAlterDialog;

class OrderSubmitCallback implements com.sytavel.util.ResultCallback<ModelUtil> {

    final WantOrder order;

    OrderSubmitCallback(final WantOrder order) {
        this.order = order;
    }

    @Override
    public void onSuccess(ModelUtil result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.getAlertMsg())
                    && result.getKey() != 203
                    && (result.getKey() != 200)) {
                CheckAlterDialog.showAlterDialog(order.self,
                        order.getSupportFragmentManager(), result.getAlertMsg());
            }

            if (result.getKey() == 200) {
                // The people label receives the stored date string, not a people count.
                order.peopleLabel.setText(order.date);
                order.time = null;
                order.dateValueView.setText("");
            }
        }
    }
}
