/*
 * Applies a picked time slot to ProcessOrder. Id "1" sets mAsapFlag to "1" and any other id clears
 * it to null. The slot's date is stored and shown in mTimeText.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.orderFormInfo.Datetime;
import com.sytavel.widget.ResultCallback;

class ProcessOrderDateListener implements ResultCallback<Datetime> {
final ProcessOrder order;

    ProcessOrderDateListener(ProcessOrder processOrder) {
        this.order = processOrder;
    }

    @Override
    public void onResult(Datetime t) {
        order.mAsapFlag = "1".equals(t.getId()) ? "1" : null;
        order.mSelectedDate = t.getDate();
        order.mTimeText.setText(order.mSelectedDate);
    }
}
