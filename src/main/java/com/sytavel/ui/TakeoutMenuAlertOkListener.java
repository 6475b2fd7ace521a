/*
 * Closes the takeout screen when the no-data alert is clicked, reaching the activity through the
 * parent menu-load callback's takeout field.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class TakeoutMenuAlertOkListener implements DialogInterface.OnClickListener{
    final TakeoutMenuLoadResultCallback parent;

    TakeoutMenuAlertOkListener(TakeoutMenuLoadResultCallback parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.takeout.finish();
    }
}
