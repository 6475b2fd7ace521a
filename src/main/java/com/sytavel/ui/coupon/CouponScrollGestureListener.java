/*
 * Gesture listener for a MyCouponFragment that hides or shows the checked tab's bottom bar as the
 * finger drags. onDown records the touch Y in that tab's offset field. Each onScroll compares the
 * new Y with that offset and then moves the offset to the new Y. The fragment's hiding and showing
 * flags keep a second animation from starting while one runs. Nothing happens when the checked tab
 * has no coupons.
 */
package com.sytavel.ui.coupon;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sytavel.R;

class CouponScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyCouponFragment fragment;

    CouponScrollGestureListener(MyCouponFragment fragment0) {
        fragment = fragment0;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Any checked button other than the used one updates the unused offset here, although
        // onScroll tests for the unused id explicitly.
        if (fragment.tabGroup.getCheckedRadioButtonId() != R.id.coupon_fragment_used_btn) {
            fragment.unusedBarOffset = e.getY();
        } else {
            fragment.usedBarOffset = e.getY();
        }

        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        System.out.println("onScroll()>>" + e1.getY() + "/" + e2.getY() + "/" + distanceY);

        // Screen height is read once and cached; zero means it has not been measured yet.
        fragment.screenHeight = fragment.screenHeight == 0 ? fragment.getScreenHeight() : fragment.screenHeight;

        if (fragment.unusedCoupons != null && fragment.unusedCoupons.size() > 0
            && fragment.tabGroup.getCheckedRadioButtonId() == R.id.coupon_fragment_unused_btn) {
            // An offset of 0 counts as unset and falls back to the gesture's start Y.
            fragment.unusedBarOffset = fragment.unusedBarOffset == 0 ? e1.getY() : fragment.unusedBarOffset;
            // Example: offset 400 and y 380 give -20, a move up, so a visible bar is hidden; y 420
            // gives +20, so a hidden bar is shown.
            float y = e2.getY();
            // finger moved up
            if (y - fragment.unusedBarOffset < 0 && fragment.unusedBottomBar.isShown() && !fragment.unusedBarHiding) {
                // 需要隐藏container
                fragment.hideUnusedBottomBar();
            }

            // finger moved down
            if (y - fragment.unusedBarOffset > 0 && !fragment.unusedBottomBar.isShown() && !fragment.unusedBarShowing) {
                // 需要展现container
                fragment.showUnusedBottomBar();
            }

            // Moving the offset to y makes each step compare with the previous event rather than
            // with the first touch.
            fragment.unusedBarOffset = y;
        } else if (fragment.usedCoupons != null && fragment.usedCoupons.size() > 0
                    && fragment.tabGroup.getCheckedRadioButtonId() == R.id.coupon_fragment_used_btn) {
            // The used tab follows the same rules: the offset falls back to the start Y, a
            // negative delta hides the bar and a positive delta shows it.
            fragment.usedBarOffset = fragment.usedBarOffset == 0 ? e1.getY() : fragment.usedBarOffset;
            float y = e2.getY();
            // finger moved up
            if (y - fragment.usedBarOffset < 0 && fragment.usedBottomBar.isShown() && !fragment.usedBarHiding) {
                // 需要隐藏container
                fragment.hideUsedBottomBar();
            }

            // finger moved down
            if (y - fragment.usedBarOffset > 0 && !fragment.usedBottomBar.isShown() && !fragment.usedBarShowing) {
                // 需要展现container
                fragment.showUsedBottomBar();
            }

            fragment.usedBarOffset = y;
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
