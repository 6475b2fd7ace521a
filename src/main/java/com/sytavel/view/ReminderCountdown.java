/*
 * Timer that disables the reminder button while it runs and shows the remaining seconds with a
 * localized suffix on each tick. When it finishes it enables the button, clears and hides the
 * text, and posts message 4 to the view's handler.
 */
package com.sytavel.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.util.LanguageManager;
import com.sytavel.util.TimeFormatter;

class ReminderCountdown extends CountDownTimer {

	TextView timeView;
	Button button;
	final RemindOrderStatusView statusView;
	public ReminderCountdown(RemindOrderStatusView statusView,long millisInFuture, long countDownInterval, TextView timeView, Button button) {
		super(millisInFuture, countDownInterval);
		this.statusView= statusView;
		this.timeView = timeView;
		this.button = button;
		timeView.setVisibility(View.VISIBLE);
		button.setEnabled(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Converts milliseconds to whole seconds, truncating. For example, 59999 becomes 59.
		millisUntilFinished = millisUntilFinished / 1000;
		timeView.setText(TimeFormatter.getInstance().formatDuration(statusView.statusBuilder, millisUntilFinished)
				+ LanguageManager.getText("secondsCanRemindOrderAgain"));
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		timeView.setText("");
		timeView.setVisibility(View.GONE);
		// StatusHandler acts only on message 3, so message 4 falls to its default case.
		statusView.handler.sendEmptyMessage(4);
	}
}
