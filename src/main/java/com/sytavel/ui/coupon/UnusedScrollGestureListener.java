/*
 * Gesture listener for MyCouponUnusedFragment that keeps the last touch Y in the fragment's
 * density field. onDown stores it, and each onScroll compares the new Y with it and then replaces
 * it. Moving up while emptyLayout is shown calls showLeftPanel, and moving down while it is hidden
 * calls showRightPanel. The open flags keep either call from repeating while a panel is open.
 */
package com.sytavel.ui.coupon;

import android.view.GestureDetector;
import android.view.MotionEvent;

class UnusedScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyCouponUnusedFragment fragment;

    UnusedScrollGestureListener(MyCouponUnusedFragment fragment0) {
        fragment = fragment0;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        fragment.density = e.getY();
        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        fragment.screenHeight = fragment.screenHeight == 0 ? fragment.getScreenHeight() : fragment.screenHeight;

        if (fragment.coupons != null && fragment.coupons.size() > 0) {
            // 0 counts as unset and falls back to the start Y. For example, density 500 and y 470
            // give -30, a move up.
            fragment.density = fragment.density == 0 ? e1.getY() : fragment.density;
            float y = e2.getY();
            // finger moved up
            if (y - fragment.density < 0 && fragment.emptyLayout.isShown() && !fragment.leftPanelOpen) {
                fragment.showLeftPanel();
            }

            // finger moved down
            if (y - fragment.density > 0 && !fragment.emptyLayout.isShown() && !fragment.rightPanelOpen) {
                fragment.showRightPanel();
            }

            fragment.density = y;
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
