/*
 * Base class for AsyncTask subclasses that show a progress dialog while they run. When showDialog
 * is set, onPreExecute builds and shows the dialog. setMessage fills its text view, and
 * onPostExecute dismisses it. Cancelling the dialog goes through TaskDialogCancelListener, which
 * reads and writes the package fields cancelCallback and dialogActive.
 */
package com.sytavel.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;

public abstract class DialogAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	boolean showDialog = true;
	boolean cancelable = true;
	/**
	 * Reset to true at each start. TaskDialogCancelListener sets it to false only when a cancel
	 * callback actually ran.
	 */
	boolean dialogActive = true;
	Dialog dialog;
	TextView messageView;
	Context context;
	TaskCancelCallback cancelCallback;

	public DialogAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialogActive = true;
		if (showDialog) {
			if (cancelable) {
				createDialog(context, false).show();
			} else {
				createDialog(context, true).show();
			}
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		dismissDialog();
	}

	/**
	 * Each call replaces dialog and messageView. The dialog can be cancelled unless the flag is set.
	 */
	public Dialog createDialog(Context context, boolean uncancelable) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.common_dialog_base, null);
		dialog = new Dialog(context, R.style.customDialogTheme);
		messageView = (TextView) dialogView.findViewById(R.id.common_dialog_message);
		dialog.setCancelable(!uncancelable);
		dialog.setContentView(dialogView);
		dialog.setOnCancelListener(new TaskDialogCancelListener(this));
		return dialog;
	}

	public void setMessage(String message) {
		// Does nothing before createDialog has run, or for null or empty text. The message view is
		// made visible only once it receives text.
		if (messageView != null && !TextUtils.isEmpty(message)) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
