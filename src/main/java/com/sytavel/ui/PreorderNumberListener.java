/*
 * Validates the people number typed into a dialog. On the positive button, a value from 1 to 500
 * is stored in the order and shown in the time view, then the dialog and keyboard are closed;
 * otherwise an error is set on the field. Any other button just hides the keyboard and dismisses
 * the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.sytavel.util.CommonUtils;

class PreorderNumberListener implements DialogInterface.OnClickListener {

    final WantOrder order;

    final EditText input;

    PreorderNumberListener(final WantOrder order, final EditText text) {
        this.order = order;
        this.input = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            String number = input.getText().toString();
            if (!TextUtils.isEmpty(number)) {
                // Both bounds are inclusive: "500" is accepted, while "0" and "501" get the range
                // error.
                if (Integer.valueOf(number) > 0 && Integer.valueOf(number) <= 500) {
                    order.peopleNumber = number;
                    order.timeValueView.setText(order.peopleNumber);
                    dialogInterface.dismiss();
                    CommonUtils.hideKeyboard(order.self, input);
                } else {
                    input.setError(order.localize("numberRange"));
                }
            } else {
                input.setError(order.localize("preorderNumError"));
            }
        } else {
            CommonUtils.hideKeyboard(order.self, input);
            dialogInterface.dismiss();
        }
    }
}
