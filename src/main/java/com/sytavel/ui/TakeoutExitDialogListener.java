/*
 * Handles the takeout exit dialog. Positive submits the order when logged in and otherwise shows a
 * login error; neutral ends the submit and closes the screen; negative only dismisses.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import com.sytavel.util.UserPrefs;

class TakeoutExitDialogListener implements DialogInterface.OnClickListener{
    final Takeout takeout;
    
    TakeoutExitDialogListener(Takeout activity){
        takeout = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (UserPrefs.isLoggedIn()) {
                takeout.submitOrder();
            } else {
                takeout.showLoginError();
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {

            // finishSubmit runs before finish here, the reverse of TakeoutBaseExitDialogListener.
            takeout.finishSubmit();
            takeout.finish();
        }
        dialog.dismiss();
    }
}
