/*
 * Button handler for the logout confirmation dialog: the positive button asks the fragment to log
 * out, and the dialog is dismissed whichever button is pressed.
 */
package com.sytavel.ui.member;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final MemberInfoFragment fragment;

    ConfirmDialogClickListener(MemberInfoFragment memberinfofragment)
    {
        super();
        fragment = memberinfofragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE
        if(which == -1)
            fragment.requestLogout();
        dialog.dismiss();
    }
}
