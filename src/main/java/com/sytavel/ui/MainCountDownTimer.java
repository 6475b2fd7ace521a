/*
 * Countdown that checks the active location provider on each tick and reports to the main
 * activity's UI handler. It sends message 4 whenever a non-zero latitude is seen, and message 3 at
 * the end if there is no active provider.
 */
package com.sytavel.ui;

import android.os.CountDownTimer;

import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;

class MainCountDownTimer extends CountDownTimer {

    final ActivityMain main;

    public MainCountDownTimer(final ActivityMain main, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.main = main;
        // Clearing showAdvert here means a later main info response starts no new timer unless the
        // flag is set again.
        main.showAdvert = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long millis = millisUntilFinished / 1000;

        // Stop waiting as soon as the provider reports a position.
        LocationProvider locationProvider = LocationHelper.getInstance().getActiveProvider();
        if (locationProvider != null && locationProvider.getLatitude() != 0
                && locationProvider.getLatitude() != 0) {
            main.uiHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onFinish() {
        LocationProvider locationProvider = LocationHelper.getInstance().getActiveProvider();
        if (locationProvider == null) {
            main.uiHandler.sendEmptyMessage(3);
        }
    }
}
