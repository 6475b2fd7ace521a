/*
 * Advances the pointer-return clock by 10 on each run and posts message 4. At exactly 1500 it
 * cancels itself and posts message 3 instead. The equality test holds because the clock moves in
 * whole steps of 10 from 0, the value message 3 resets it to.
 */
package com.sytavel.widget;

import java.util.TimerTask;

public class WheelRotateTimerTask extends TimerTask {
    final WheelMenu wheel;

    public WheelRotateTimerTask(WheelMenu wheel) {
        this.wheel = wheel;
    }

    @Override
    public void run() {
        this.wheel.timerRotation += 10.0d;
        if (1500.0d == this.wheel.timerRotation) {
            cancel();
            this.wheel.spinHandler.sendEmptyMessage(3);
            return;
        }
        this.wheel.spinHandler.sendEmptyMessage(4);
    }
}
