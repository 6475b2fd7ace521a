/*
 * Handles the button on the alert shown after a password change. When the result key is 200 it
 * closes the UpdatePwd screen, and it dismisses the dialog in every case.
 */
package com.sytavel.ui.setting;

import android.content.DialogInterface;

import com.sytavel.ui.models.ModelUtil;

class UpdatePwdDialogClickListener implements DialogInterface.OnClickListener {
    final UpdatePwdResultCallback callback;
    final ModelUtil model;

    UpdatePwdDialogClickListener(UpdatePwdResultCallback callback, ModelUtil model) {
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other key leaves the screen open; only the dialog goes away.
        if (model.key == 200) {
            callback.updatePwd.finish();
        }
        dialog.dismiss();
    }
}
