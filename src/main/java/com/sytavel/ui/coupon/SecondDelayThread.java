/*
 * Waits the fragment's animationDuration on a background thread, then sends empty message 66 to
 * its refreshHandler. An interrupt cuts the wait short, and the message is still sent.
 */
package com.sytavel.ui.coupon;

class SecondDelayThread extends Thread {

    final MyCouponFragment fragment;

    SecondDelayThread(MyCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(fragment.animationDuration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        fragment.refreshHandler.sendEmptyMessage(66);
    }
}
