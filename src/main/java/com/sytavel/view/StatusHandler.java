/*
 * Handler for the status view. Message 3 cancels the running countdown, if there is one, and
 * clears the reference; every other message is ignored.
 */
package com.sytavel.view;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler {
	
	final RemindOrderStatusView statusView;
	
	StatusHandler (RemindOrderStatusView statusView){
		this.statusView = statusView;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			if (statusView.countdown != null) {
				statusView.countdown.cancel();
				statusView.countdown = null;
			}
			break;
		default:
			break;
		}
	}
}
