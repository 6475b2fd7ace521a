/*
 * Receives a picked order datetime, stores its date string in the order's time field and shows
 * that same string in the date view.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.orderFormInfo;
import com.sytavel.widget.ResultCallback;

class DatetimeSelectListener implements ResultCallback<orderFormInfo.Datetime> {

    final WantOrder order;

    DatetimeSelectListener(final WantOrder order) {
        this.order = order;
    }

    @Override
    public void onResult(orderFormInfo.Datetime date) {
        order.time = date.getDate();
        order.dateValueView.setText(order.time);
    }
}
