/*
 * Waits the fragment's animationDuration on a background thread, then sends empty message 65 to
 * its refreshHandler. An interrupt cuts the wait short, and the message is still sent.
 */
package com.sytavel.ui.coupon;

class FirstDelayThread extends Thread {

    final MyCouponFragment fragment;

    FirstDelayThread(MyCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(fragment.animationDuration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        fragment.refreshHandler.sendEmptyMessage(65);
    }
}
