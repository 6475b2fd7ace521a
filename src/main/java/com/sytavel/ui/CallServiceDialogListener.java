/*
 * Confirms leaving edit mode. On the positive button it turns edit mode off, then collects either
 * the shop's table ids or the selected ids, chosen by the flag.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class CallServiceDialogListener implements DialogInterface.OnClickListener {

    final CallServiceActivity activity;
    final boolean flag;

    CallServiceDialogListener(CallServiceActivity activity, boolean flag) {

        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.setEditMode(false);
            if (flag)
                activity.collectShopTableIds();
            else
                activity.collectSelectedIds();
        }
        // Runs for every button, including negative and neutral.
        dialog.dismiss();
    }

}
