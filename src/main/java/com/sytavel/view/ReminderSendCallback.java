/*
 * Result callback for the reminder request. On key 200 it starts a new countdown from the view's
 * reminderStatusTime. Whenever the response has an alert message, it shows that message in a
 * dialog. A null model does nothing.
 */
package com.sytavel.view;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class ReminderSendCallback implements ResultCallback<ModelUtil> {

	final RemindOrderStatusView statusView;
	final TextView textView;
	final Button button;
	
	ReminderSendCallback(RemindOrderStatusView statusView,TextView textView,Button button ){
		this.statusView= statusView;
		this.textView = textView;
		this.button = button;
	}
	
	@Override
	public void onSuccess(ModelUtil model) {
		if (model != null && model.getKey() == 200) {
			// Reads reminderStatusTime as seconds. A value of 0 gives a timer that finishes at
			// once and enables the button again.
			statusView.countdown = new ReminderCountdown(statusView,statusView.reminderStatusTime * 1000, 1000, textView, button);
			statusView.countdown.start();
		}
		if (model != null && !TextUtils.isEmpty(model.getAlertMsg()))
			CheckAlterDialog.createAlterDialog(statusView.context, 145, model.getAlertMsg())
					.show(statusView.fragmentManager, "NOT_NEGATIVE_ALTER_DIALOG");
		
	}
}
