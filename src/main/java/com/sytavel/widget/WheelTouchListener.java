/*
 * Handles touches on the wheel, ignoring them while it spins, eases out or stops. An action-0
 * event inside the text region shows the indicator and marks the press. The next action-1 event
 * hides the indicator and calls performClick. All other events are consumed.
 */
package com.sytavel.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

class WheelTouchListener implements View.OnTouchListener {
    final WheelMenu wheel;

    WheelTouchListener(WheelMenu wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While busy, every event is consumed, so no press can be marked and no click can fire.
        if (this.wheel.spinning || this.wheel.spinStartTime != 0 || this.wheel.stopping) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        Matrix mapMatrix = new Matrix();
        switch (event.getAction()) {
            case 0:
                this.wheel.computePointerOffsets();
                RectF touchRegion = new RectF();
                // The region spans textX on either side of centerX and runs 150 down from textY.
                // For example, centerX 300, textX 80 and textY 400 give left 220, right 380, top
                // 400 and bottom 550.
                touchRegion.left = this.wheel.centerX - this.wheel.textX;
                touchRegion.right = this.wheel.centerX + this.wheel.textX;
                touchRegion.top = this.wheel.textY;
                touchRegion.bottom = this.wheel.textY + 150.0f;
                Matrix touchMapMatrix = new Matrix();
                // mapMatrix is a fresh Matrix, which is the identity, so mapRect leaves the region
                // as it is.
                touchMapMatrix.set(mapMatrix);
                touchMapMatrix.mapRect(touchRegion);
                if (touchRegion.contains(x, y)) {
                    this.wheel.indicatorVisible = true;
                    this.wheel.isLayoutDone = true;
                    this.wheel.invalidate();
                    // A hit returns false, so this press is not consumed by the listener.
                    return false;
                }
                break;
            case 1:
                // isLayoutDone marks an accepted press; an action-1 event without one only returns
                // true.
                if (this.wheel.isLayoutDone) {
                    this.wheel.indicatorVisible = false;
                    this.wheel.isLayoutDone = false;
                    this.wheel.invalidate();
                    this.wheel.performClick();
                    break;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
