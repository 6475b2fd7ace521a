/*
 * Counts down for the given time and, when the time runs out, sends message 1 to the map screen's
 * handler. Ticks produce nothing visible.
 */
package com.sytavel.ui;

import android.os.CountDownTimer;

class CountDownRefreshTimer extends CountDownTimer {

    String tag = "";
    final BaseMaps maps;

    public CountDownRefreshTimer(BaseMaps maps, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.maps = maps;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long sec = millisUntilFinished / 1000;
    }

    @Override
    public void onFinish() {

        // Runs once when the countdown ends, and not at all if the timer is cancelled first.
        maps.handler.sendEmptyMessage(1);
    }
}
