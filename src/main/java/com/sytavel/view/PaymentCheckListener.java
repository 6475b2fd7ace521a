/*
 * Checks a payment row's amount on click when there are at least two payment types. The row's tag
 * gives the payment type, and its amount decides between adding a row through the pay view and
 * showing an error dialog. The checkMoney flag fixed at construction is passed to addRow along
 * with false.
 */
package com.sytavel.view;

import com.sytavel.ui.models.OrderMenuItems.PaymentType;

class PaymentCheckListener implements android.view.View.OnClickListener {
    final PayMethedView payView;
    final android.view.View row;
    final boolean checkMoney;

    PaymentCheckListener(PayMethedView payView, android.view.View row, boolean checkMoney) {
        this.payView = payView;
        this.row = row;
        this.checkMoney = checkMoney;
    }

    @Override
    public void onClick(android.view.View view) {
        if (payView.paymentTypes == null || payView.paymentTypes.length <= 1) {
            return;
        }
        // The row's tag must hold a payment type, or the cast throws.
        PaymentType pt = (PaymentType) row.getTag();
        // A nonzero amount goes on to addRow; an amount of exactly 0.0 shows a localized
        // error dialog instead.
        if (pt.money != 0.0) {
            payView.addRow(checkMoney, false);
            return;
        }
        com.sytavel.widget.CheckAlterDialog.showAlterDialog(payView.activity,
                payView.fragmentManager,
                com.sytavel.util.LanguageManager.getText("kTakeAwaySubmitOrderViewControllerMoneyNullErrorKey"));
    }
}
