/*
 * Handles the server reply to a contact-us request. When the reply carries an alert message, the
 * callback shows it in a CheckAlterDialog whose button goes to ContactUsDialogClickListener with
 * the same model. That listener then decides from the key whether to close the screen.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class ContactUsResultCallback implements ResultCallback<ModelUtil> {
    final ContactUs contactUs;

    ContactUsResultCallback(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public void onSuccess(ModelUtil model) {
        // A null model or an empty alertMsg shows nothing, so the close logic never runs.
        if (model != null && !TextUtils.isEmpty(model.alertMsg)) {
            CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(contactUs.self,
                    145, model.alertMsg);
            alterDialog.setClickListener(new ContactUsDialogClickListener(this, model));
            alterDialog.show(contactUs.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }
    }
}
