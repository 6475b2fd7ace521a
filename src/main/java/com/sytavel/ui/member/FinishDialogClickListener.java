/*
 * Attached to the alert shown after a logout response; any button finishes the activity hosting
 * the callback's fragment.
 */
package com.sytavel.ui.member;

import android.content.DialogInterface;

class FinishDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final LogoutResponseCallback callback;

    FinishDialogClickListener(LogoutResponseCallback logoutresponsecallback)
    {
        super();
        callback = logoutresponsecallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        callback.fragment.getActivity().finish();
    }
}
