/*
 * On the positive button, runs the exchange screen's applyLocale step, and a JSON error there is
 * only printed. The dialog is dismissed for every button.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import org.json.JSONException;

class ExchangeConfirmListener implements DialogInterface.OnClickListener {

    final ExchangeGift gift;

    ExchangeConfirmListener(ExchangeGift gift) {
        this.gift = gift;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                gift.applyLocale();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        dialog.dismiss();
    }
}
