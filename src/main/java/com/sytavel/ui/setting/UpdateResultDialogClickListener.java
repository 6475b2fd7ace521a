/*
 * Handles the button on the phone-verification result dialog. On key 200 it saves the verified
 * mobile with UserPrefs, returns RESULT_OK to the caller and closes UpdateTel. For order-cart
 * launches the intent also carries the CouponInfo filled by CouponInfoCallback.
 */
package com.sytavel.ui.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.UserPrefs;

class UpdateResultDialogClickListener implements DialogInterface.OnClickListener {
    final UpdateResultCallback callback;
    final ModelUtil model;

    UpdateResultDialogClickListener(UpdateResultCallback callback, ModelUtil model) {
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (model.key == 200) {
            UserPrefs.saveBindingPhone(callback.updateTel.mobile, 3);
            Intent intent = new Intent();
            if(callback.updateTel.fromType == FromWhereType.FROM_ORDER_CART) {
                // couponInfo stays null if the parse hook did not fill it.
                intent.putExtra("CouponInfo", callback.updateTel.couponInfo);
            }
            callback.updateTel.setResult(Activity.RESULT_OK, intent);
            callback.updateTel.finish();
        }
        // The dialog is dismissed for every key.
        dialog.dismiss();
    }
}
