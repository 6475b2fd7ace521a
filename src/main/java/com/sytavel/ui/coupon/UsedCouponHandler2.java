/*
 * Ends the toolbar animations of MyCouponUsedFragment: what 67 clears hiding and sets the panel
 * GONE, and what 68 clears showing and sets it VISIBLE.
 */
package com.sytavel.ui.coupon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UsedCouponHandler2 extends Handler {

	final MyCouponUsedFragment fragment;
	
	UsedCouponHandler2(MyCouponUsedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 67:
			
			fragment.hiding = false;
			fragment.toolbarPanel.setVisibility(View.GONE);
			break;
		case 68:
			
			fragment.showing = false;
			fragment.toolbarPanel.setVisibility(View.VISIBLE);
			break;
		}
	}
}
