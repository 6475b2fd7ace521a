/*
 * Finishes the bottom bar animations of MyCouponFragment. Each code clears its matching hiding or
 * showing flag and sets the bar's final visibility: 65 and 66 act on the unused bar, and 67 and 68
 * act on the used bar.
 */
package com.sytavel.ui.coupon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 
 * Handles view visibility updates when needed.
 *
 */

class MyCouponVisibilityHandler extends Handler {

	final MyCouponFragment fragment;
	
	MyCouponVisibilityHandler(MyCouponFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
			
		// Odd codes set the bar GONE, and even codes set it VISIBLE.
		switch (msg.what) {
			
		// Unused coupons bottom bar animation end
			
		case 65:
			
			fragment.unusedBarHiding = false;
			fragment.unusedBottomBar.setVisibility(View.GONE);
			break;
		case 66:
			
			fragment.unusedBarShowing = false;
			fragment.unusedBottomBar.setVisibility(View.VISIBLE);
			break;
			
		// Used coupons bottom bar animation end
			
		case 67:
			
			fragment.usedBarHiding = false;
			fragment.usedBottomBar.setVisibility(View.GONE);
			break;
		case 68:
			
			fragment.usedBarShowing = false;
			fragment.usedBottomBar.setVisibility(View.VISIBLE);
			break;
		}
	}
}
