/*
 * Dialog button handler that sends the activity's dish delete request only when the positive
 * button is pressed, passing true when it was built with mode 1.
 */
package com.sytavel.ui.collect;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final CollectDishActivity activity;
    final int deleteMode;

    DeleteConfirmListener(CollectDishActivity activity, int deleteMode) {
        this.activity = activity;
        this.deleteMode = deleteMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                // Any mode other than 1 maps to false; a JSONException is printed, and the dialog
                // is still dismissed below.
                activity.sendDishRequest(deleteMode == 1 ? true : false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
