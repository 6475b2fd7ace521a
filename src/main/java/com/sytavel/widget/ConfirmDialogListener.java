/*
 * Calls logout on the fragment only when the dialog reports button -1; every button dismisses the
 * dialog.
 */
package com.sytavel.widget;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final BottomMenuFragment fragment;

    ConfirmDialogListener(BottomMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            this.fragment.logout();
        }
        dialog.dismiss();
    }
}
