/*
 * Handles the exit confirmation dialog. Every button dismisses the dialog and stops image loading.
 * Only the positive button also stops GPS updates, clears the image memory cache and exits the
 * app.
 */
package com.sytavel.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ActivityStack;
import com.sytavel.util.location.GpsLocationProvider;

class ExitDialogListener2 implements DialogInterface.OnClickListener {

    final ActivityMain main;

    ExitDialogListener2(final ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        ImageLoader.getInstance().stop();
        /**
         *  Ok pressed.
         */
        if (which == -1) {

            /**
             *  Stop gps updates.
             */
            GpsLocationProvider.getInstance().stopUpdates();

            /**
             * Clear image loader mem cache.
             */
            ImageLoader.getInstance().clearMemoryCache();

            /**
             *  Close the app.
             */
            ActivityStack.getInstance().exitApp((Context) main);
            main.activity.finish();
        }
    }
}
