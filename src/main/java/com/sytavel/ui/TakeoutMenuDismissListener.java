/*
 * Finishes the takeout activity whenever the shared one-button dialog is dismissed after a failed
 * menu load.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class TakeoutMenuDismissListener implements DialogInterface.OnDismissListener{
    final TakeoutMenuLoadResultCallback parent;

    TakeoutMenuDismissListener(TakeoutMenuLoadResultCallback parent){
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.takeout.finish();
    }
}
