/*
 * Dialog click handler that ends the service operation screen through finishActivity on any
 * button.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class ServiceOperationDialogListener implements DialogInterface.OnClickListener {
    final ServiceOperationActivity activity;

    ServiceOperationDialogListener(ServiceOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishActivity();
    }
}
