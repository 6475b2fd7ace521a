/*
 * On click, enables the reminder button and asks the status view to send a reminder. It passes the
 * countdown text and the button so the result callback can run a timer on them.
 */
package com.sytavel.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class ReminderClickListener implements View.OnClickListener {
	
	final RemindOrderStatusView statusView;
	final Button buttonView;
	final TextView timeView;
	ReminderClickListener (RemindOrderStatusView statusView, Button buttonView,TextView timeView){
		this.statusView= statusView;
		this.buttonView = buttonView;
		this.timeView = timeView;
	}
	
	@Override
	public void onClick(View arg0) {
		buttonView.setEnabled(true);
		statusView.requestReminder(timeView, buttonView);
		
	}
}
