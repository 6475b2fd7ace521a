/*
 * Cancel handler for a DialogAsyncTask's dialog. It runs the task's cancelCallback at most once,
 * then clears it, and marks dialogActive false only when a callback ran.
 */
package com.sytavel.util;

import android.content.DialogInterface;

class TaskDialogCancelListener implements DialogInterface.OnCancelListener {
	
	final DialogAsyncTask owner;

	TaskDialogCancelListener(DialogAsyncTask task) {
		this.owner = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.cancelCallback != null) {
			owner.cancelCallback.onCancel();
			owner.dialogActive = false;
		}
		owner.cancelCallback = null;
	}
}
