/*
 * Declares one no-argument hook, onDismiss, for listeners to implement.
 */
package com.sytavel.util;

public interface DialogDismissCallback {
	public void onDismiss();
}
