/*
 * Opens the pay view's type picker for a row and its button, but only when there are at least two
 * payment types. A null array, or one with zero or one entry, makes the click do nothing.
 */
package com.sytavel.view;

class PayMethodClickListener implements android.view.View.OnClickListener {
    final PayMethedView payView;
    final android.view.View row;
    final android.widget.Button button;

    PayMethodClickListener(PayMethedView payView, android.view.View row, android.widget.Button button) {
        this.payView = payView;
        this.row = row;
        this.button = button;
    }

    @Override
    public void onClick(android.view.View view) {
        if (payView.paymentTypes == null || payView.paymentTypes.length <= 1) {
            return;
        }
        payView.showTypePicker(row, button);
    }
}
