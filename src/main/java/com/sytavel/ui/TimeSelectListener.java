/*
 * Stores a picked date as year, month and day joined by hyphens, with each part kept exactly as
 * given, then requests the time options for that date.
 */
package com.sytavel.ui;

import com.sytavel.ui.wantorder.OrderDateListener;

class TimeSelectListener implements OrderDateListener {

    final WantOrder order;

    TimeSelectListener(final WantOrder order) {
        this.order = order;
    }

    @Override
    public void onDateChosen(String year, String month, String day) {
        order.date = year + "-" + month + "-" + day;
        order.requestTimeOptions(order.date);
    }
}
