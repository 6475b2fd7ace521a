/*
 * Only dismisses the dialog, for any button. The order detail screen it holds is not touched.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final BaseOrederDetial detail;

    DismissClickListener(BaseOrederDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
