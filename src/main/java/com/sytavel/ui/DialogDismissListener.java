/*
 * On the positive button, opens the device's location settings from the map screen. Every button
 * dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class DialogDismissListener implements
        DialogInterface.OnClickListener {

    final BaseMaps maps;

    DialogDismissListener(BaseMaps maps) {
        this.maps = maps;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE)
            maps.openLocationSettings();
        dialog.dismiss();
    }
}
