/*
 * Bridges an index callback to the main activity's UI handler: any index value posts a runnable
 * that sends message 7 there, which removes the advertise prompt.
 */
package com.sytavel.ui;

import android.os.Handler;

import com.sytavel.util.listener.IndexCallback;

class AdvertDismissListener implements IndexCallback {

    final ActivityMain main;

    AdvertDismissListener(final ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onIndex(int index) {
        new Handler().post(new AdvertDismissRunnable(AdvertDismissListener.this));
    }
}
