/*
 * On the positive button, passes the typed text, which may be empty, to the screen's refuseOrder.
 * Every button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class SubmitTextClickListener implements DialogInterface.OnClickListener {

    final BaseOrederDetial detail;
    final EditText input;

    SubmitTextClickListener(BaseOrederDetial detail, EditText input) {
        this.detail = detail;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE)
            detail.refuseOrder(input.getText().toString());

        dialog.dismiss();
    }
}
