/*
 * Main-thread handler of a MyCouponGroup with two messages. Message 55 passes arg1 and arg2 to
 * ensureAreaThen. Message 64 forwards its bundle to the unused or the used coupon fragment, chosen
 * by the bundle's useStatus. The child fragments are found by tab title: tabTitles[0] for unused
 * and tabTitles[1] for used.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CouponGroupHandler extends Handler {
    final MyCouponGroup group;

    CouponGroupHandler(MyCouponGroup group0) {
        group = group0;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 55:
                group.ensureAreaThen(msg.arg1, msg.arg2);
                break;
            case 64:
                Bundle data = msg.getData();
                // Bundles without useStatus are dropped, and a useStatus other than 0 or 1 is
                // ignored.
                if (data != null && data.containsKey("useStatus")) {
                    int useStatus = data.getInt("useStatus");
                    if (useStatus == 0) {
                        MyCouponUnusedFragment unusedFragment = (MyCouponUnusedFragment)
                                group.getChildFragmentManager().findFragmentByTag(group.tabTitles[0]);
                        // A new Message is built because the one being handled belongs to the
                        // looper and is recycled after dispatch; reusing the bundle carries
                        // action, city and area over unchanged.
                        Message couponMsg = new Message();
                        couponMsg.what = 64;
                        couponMsg.setData(data);
                        // If that tab's fragment has not been added yet, the message is discarded.
                        if (unusedFragment != null)
                            unusedFragment.handler.sendMessage(couponMsg);
                    } else if (useStatus == 1) {
                        MyCouponUsedFragment usedFragment = (MyCouponUsedFragment)
                                group.getChildFragmentManager().findFragmentByTag(group.tabTitles[1]);
                        Message couponMsg = new Message();
                        couponMsg.what = 64;
                        couponMsg.setData(data);
                        if (usedFragment != null)
                            usedFragment.messageHandler.sendMessage(couponMsg);
                    }
                }
                break;
            default:
                break;
        }
    }
}
