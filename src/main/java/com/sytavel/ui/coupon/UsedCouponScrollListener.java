/*
 * Tracks vertical finger movement on the used coupon list, hiding the fragment's toolbar panel
 * when the finger moves up and showing it when the finger moves down. lastTouchY is a fragment
 * field, reset on each touch down and updated on each scroll step.
 */
package com.sytavel.ui.coupon;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 
 * Handles scroll events on the used coupon list to hide and show the bottom toolbar.
 *
 */

class UsedCouponScrollListener extends GestureDetector.SimpleOnGestureListener {

	final MyCouponUsedFragment fragment;
	
	UsedCouponScrollListener(MyCouponUsedFragment fragment) {
		
		this.fragment = fragment;
	}

	
	
	@Override
	public boolean onDown(MotionEvent e) {
		
		fragment.lastTouchY = e.getY();
		
		return super.onDown(e);
	}



	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		// Screen height is looked up once and cached while it is 0.
		fragment.screenHeight = fragment.screenHeight == 0 ? fragment.getScreenHeight() : fragment.screenHeight;
		
		// Nothing changes while there are no coupons.
		if (fragment.coupons != null && fragment.coupons.size() > 0) {
			
			// A lastTouchY of 0 is treated as unset and replaced by the scroll's start point.
			fragment.lastTouchY = fragment.lastTouchY == 0 ? e1.getY() : fragment.lastTouchY;
			float y = e2.getY();
			
			// Check if bottom toolbar is showing/hiding
			
			if (y - fragment.lastTouchY < 0) {
				
				// Scrolling up
				
				if (fragment.toolbarPanel.isShown() && !fragment.hiding) {
					
					// A hide starts only when the panel is shown and no hide is already running.
					fragment.hidePanel();
				}
			}
			
			if (y - fragment.lastTouchY > 0) {
				
				// Scrolling down
				
				if (!fragment.toolbarPanel.isShown() && !fragment.showing) {
					
					fragment.showPanel();
				}
			}
			
			fragment.lastTouchY = y;
		}
		
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
