/*
 * Posted to a Handler so that the select-count dialog is dismissed later, on that handler's
 * looper.
 */
package com.sytavel.ui.coupon.dialog;

class DismissRunnable implements Runnable {

	final SelectCountDialogFragment fragment;

	DismissRunnable(SelectCountDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.dismiss();
	}

}
