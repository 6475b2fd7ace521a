/*
 * Handles the button on the alert shown after a contact-us request, closing the ContactUs screen
 * when the result key is 200 and dismissing the dialog in every case.
 */
package com.sytavel.ui.setting;

import android.content.DialogInterface;

import com.sytavel.ui.models.ModelUtil;

class ContactUsDialogClickListener implements DialogInterface.OnClickListener {
    final ContactUsResultCallback callback;
    final ModelUtil model;

    ContactUsDialogClickListener(ContactUsResultCallback callback, ModelUtil model) {
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other key leaves ContactUs open; only the dialog goes away.
        if (model.key == 200) {
            callback.contactUs.finish();
        }
        dialog.dismiss();
    }
}
