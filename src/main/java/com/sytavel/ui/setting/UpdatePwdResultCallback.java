/*
 * Handles the server reply to a password change. When the reply has an alert message, it shows it
 * in a CheckAlterDialog and wires the button to UpdatePwdDialogClickListener with the same model,
 * which closes the screen on key 200.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class UpdatePwdResultCallback implements ResultCallback<ModelUtil> {
    final UpdatePwd updatePwd;

    UpdatePwdResultCallback(UpdatePwd updatePwd) {
        this.updatePwd = updatePwd;
    }

    @Override
    public void onSuccess(ModelUtil model) {
        // Null or empty-message replies show nothing and leave the screen open.
        if (model != null && !TextUtils.isEmpty(model.alertMsg)) {
            CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(updatePwd.self,
                    145, model.alertMsg);
            alterDialog.setClickListener(new UpdatePwdDialogClickListener(this, model));
            alterDialog.show(updatePwd.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }
    }
}
