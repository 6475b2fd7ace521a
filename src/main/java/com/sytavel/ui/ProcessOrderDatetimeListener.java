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
        order.timeOptions = d.getTimeValue();
        order.selectedDay = d.getDate();
        order.dateText.setText(order.selectedDay);
        // Picking a day clears the chosen time, since the time options now come from that day.
        order.selectedDate = null;
        order.timeText.setText("");
    }
}
