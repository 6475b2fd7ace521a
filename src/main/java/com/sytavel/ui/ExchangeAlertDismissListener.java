/*
 * Closes the alert shown after a gift exchange. It finishes the exchange screen only when the
 * exchange result had key 200, so after a failed exchange the user stays on the screen.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import com.sytavel.ui.models.ModelUtil;

class ExchangeAlertDismissListener implements
        DialogInterface.OnClickListener {

    final ExchangeResultCallback parent;
    final ModelUtil result;

    ExchangeAlertDismissListener(ExchangeResultCallback parent, ModelUtil result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (result.getKey() == 200)
            parent.gift.finish();
        dialog.dismiss();
    }
}
