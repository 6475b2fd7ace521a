/*
 * Applies WheelMenu's spin and pointer steps by message code. Code 1 ends a spin: it zeroes
 * spinStartTime, drops pending spin runs and normalizes the rotation. Code 2 reposts spinRunnable
 * after 10 ms. Code 3 ends the pointer return: it rotates the pointer by whatever remains to zero
 * and clears spinning, stopping and the timers. Code 4 advances the pointer by one eased step.
 * WheelSpinTask and WheelRotateTimerTask send these codes.
 */
package com.sytavel.widget;

import android.os.Handler;
import android.os.Message;

class WheelHandler extends Handler {
    final WheelMenu wheel;

    WheelHandler(WheelMenu wheel) {
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.wheel.spinStartTime = 0;
                this.wheel.spinHandler.removeCallbacks(this.wheel.spinRunnable);
                this.wheel.normalizeRotation();
                break;
            case 2:
                this.wheel.spinHandler.postDelayed(this.wheel.spinRunnable, 10);
                break;
            case 3:
                this.wheel.spinning = false;
                // The remaining angle is applied exactly. For example, a currentRotation of 12.5
                // gives a -12.5 rotation, so the pointer ends at zero whatever rounding the steps
                // left.
                double newRotation = 0.0d - this.wheel.currentRotation;
                this.wheel.currentRotation += newRotation;
                this.wheel.pointerMatrix.postRotate((float) newRotation, (float) (this.wheel.pointerBitmap.getWidth() / 2), 0.0f);
                this.wheel.currentRotation = 0.0d;
                this.wheel.timerRotation = 0.0d;
                this.wheel.stopping = false;
                this.wheel.invalidate();
                break;
            case 4:
                // The step is easeOut at timerRotation minus easeOut 10 earlier, so the steps add
                // up to easeOut's total change over 1500.
                double previousRotation = this.wheel.easeOut(this.wheel.timerRotation - 10.0d, this.wheel.startRotation, 0.0d - this.wheel.startRotation,
                        1500.0d);
                double timerDelta = this.wheel.easeOut(this.wheel.timerRotation, this.wheel.startRotation, 0.0d - this.wheel.startRotation, 1500.0d)
                        - previousRotation;
                this.wheel.currentRotation += timerDelta;
                // pointerMatrix can be null here; currentRotation still advances and the view is
                // still redrawn.
                if (this.wheel.pointerMatrix != null) {
                    this.wheel.pointerMatrix.postRotate((float) timerDelta, (float) (this.wheel.pointerBitmap.getWidth() / 2), 0.0f);
                }
                this.wheel.invalidate();
                break;
            default:
                break;
        }
    }
}
