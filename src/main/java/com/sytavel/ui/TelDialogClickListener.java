/*
 * Handles the phone-binding dialog that LoginHandler shows after login. The positive button (-1)
 * opens UpdateTel with the origin, plus the shopId from the activity's intent when coming from the
 * cart. Any other button sets the guest result and finishes LoginActivity. The dialog is dismissed
 * in both cases.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.setting.UpdateTel;

class TelDialogClickListener implements DialogInterface.OnClickListener {

    final LoginHandler parentHandler;

    TelDialogClickListener(LoginHandler handler) {
        this.parentHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            Intent intent = new Intent();
            intent.putExtra("FromWhereType", parentHandler.loginActivity.fromWhere);
            if (parentHandler.loginActivity.fromWhere == FromWhereType.FROM_ORDER_CART) {
                intent.putExtra("shopId", parentHandler.loginActivity.getIntent().getStringExtra("shopId"));
            }
            intent.setClass(parentHandler.loginActivity.activity, UpdateTel.class);
            parentHandler.loginActivity.startActivityForResult(intent, 0);
        } else {
            parentHandler.loginActivity.setGuestResult();
            parentHandler.loginActivity.finish();
        }
        dialog.dismiss();
    }
}
