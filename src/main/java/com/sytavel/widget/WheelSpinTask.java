/*
 * The wheel's frame step, reposted every 10 ms through spinHandler. While spinning is set, each
 * frame turns the wheel a fixed 5.15662 and asks for a repost through message 2. Once spinning
 * clears, each frame turns the wheel by the difference between successive easeOut values over 4000
 * from finalRotation toward targetRotation. Every run then updates the pointer from the wheel's
 * rotation.
 */
package com.sytavel.widget;

class WheelSpinTask implements Runnable {
    final WheelMenu wheel;

    WheelSpinTask(WheelMenu wheel) {
        this.wheel = wheel;
    }

    @Override
    public void run() {
        if (!this.wheel.spinning) {
            double easeOutStart = this.wheel.easeOut((double) this.wheel.spinStartTime, this.wheel.finalRotation, this.wheel.targetRotation,
                    4000.0d);
            this.wheel.spinStartTime += 10;
            this.wheel.rotateWheel((float) (this.wheel.easeOut((double) this.wheel.spinStartTime, this.wheel.finalRotation,
                    this.wheel.targetRotation, 4000.0d) - easeOutStart));
            // spinStartTime rises by 10 from 0, the value message 1 resets it to, so it reaches
            // 4000 after 400 eased frames and then stops reposting.
            if (4000 == this.wheel.spinStartTime) {
                this.wheel.spinHandler.sendEmptyMessage(1);
            } else {
                this.wheel.spinHandler.postDelayed(this, 10);
            }
        } else {
            this.wheel.spinHandler.sendEmptyMessage(2);
            this.wheel.rotateWheel(5.15662f);
        }
        this.wheel.updatePointer(this.wheel.rotation);
    }
}
