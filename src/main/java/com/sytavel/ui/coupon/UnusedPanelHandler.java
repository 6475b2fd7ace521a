/*
 * Handler for MyCouponUnusedFragment that closes a panel state. Message 65 clears leftPanelOpen
 * and hides emptyLayout, message 66 clears rightPanelOpen and shows emptyLayout, and other
 * messages are ignored.
 */
package com.sytavel.ui.coupon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UnusedPanelHandler extends Handler {
    final MyCouponUnusedFragment fragment;

    UnusedPanelHandler(MyCouponUnusedFragment fragment0) {
        fragment = fragment0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65:
                fragment.leftPanelOpen = false;
                fragment.emptyLayout.setVisibility(View.GONE);
                break;
            case 66:
                fragment.rightPanelOpen = false;
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
