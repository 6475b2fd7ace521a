/*
 * Handles the reply to UpdateTel's phone verification. A null model shows a cannot-update message.
 * Otherwise a dialog with alertMsg is shown when needed, and its button goes to
 * UpdateResultDialogClickListener, which saves the phone and closes the screen on key 200.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;

import com.sytavel.R;
import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class UpdateResultCallback implements ResultCallback<ModelUtil> {
    final UpdateTel updateTel;

    UpdateResultCallback(UpdateTel updateTel) {
        this.updateTel = updateTel;
    }

    @Override
    public void onSuccess(ModelUtil model) {
        if (model != null) {
            // && binds tighter than ||, so the dialog appears when alertMsg is non-empty, or when
            // the key is not 200 and the screen was not opened from the order cart. A 200 reply
            // without a message shows nothing, and the screen stays open.
            if (!TextUtils.isEmpty(model.alertMsg)
                    || model.key != 200 && updateTel.fromType != FromWhereType.FROM_ORDER_CART) {
                CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(updateTel.self,
                        145,
                        model.alertMsg, false);
                alterDialog.setClickListener(new UpdateResultDialogClickListener(this, model));
                alterDialog.show(updateTel.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }
        }else {
            CheckAlterDialog.showAlterDialog(updateTel.self,
                    updateTel.getSupportFragmentManager(), R.string.setting_cant_update);
        }
    }
}
