package com.sytavel.ui.coupon;

/**
 * 
 * Switches the coupon group back to its first tab.
 *
 */

class CouponGroupTabResetTask implements Runnable {

	final CouponGroup group;
	
	CouponGroupTabResetTask(CouponGroup group) {
		
		this.group = group;
	}
	
	@Override
	public void run() {
		
		// Tab 0 is the tab that CouponGroupReceiver2 routes to the MyCouponGroup fragment.
		group.tabHost.setCurrentTab(0);
	}
}
