/*
 * Sleeps for animationDuration, then sends what 67 to the fragment's refreshHandler. An interrupt
 * only prints the trace, and the message is still sent.
 */
package com.sytavel.ui.coupon;

class MyCouponHideThread extends Thread {

	final MyCouponFragment fragment;
	
	MyCouponHideThread(MyCouponFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		
		try {
			
			Thread.sleep(fragment.animationDuration);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		
		fragment.refreshHandler.sendEmptyMessage(67);
	}
}
