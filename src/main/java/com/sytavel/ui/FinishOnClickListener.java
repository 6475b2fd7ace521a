/*
 * Any button finishes the map screen and then dismisses the dialog. It reaches the screen through
 * the handler that created this listener.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final MapResultHandler handler;

    FinishOnClickListener(MapResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        handler.maps.finish();
        arg0.dismiss();
    }
}
