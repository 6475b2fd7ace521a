/*
 * No-argument hook that TaskDialogCancelListener runs when a task's dialog is cancelled.
 */
package com.sytavel.util;

public interface TaskCancelCallback {
	public void onCancel();
}
