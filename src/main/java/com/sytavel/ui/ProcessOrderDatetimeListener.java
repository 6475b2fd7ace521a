/*
 * Applies a picked day to ProcessOrder. It loads that day's time options and shows the day, then
 * clears the selected time and its label so a time from the previous day is not kept.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.orderFormInfo.Datetime;
import com.sytavel.widget.ResultCallback;

class ProcessOrderDatetimeListener implements ResultCallback<Datetime> {
    final ProcessOrder order;

    ProcessOrderDatetimeListener(ProcessOrder processOrder) {
        this.order = processOrder;
    }

    @Override
    public void onResult(Datetime d) {
        order.mTimeOptions = d.getTimeValue();
        order.mSelectedDay = d.getDate();
        order.mDateText.setText(order.mSelectedDay);
        order.mSelectedDate = null;
        order.mTimeText.setText("");
    }
}
