/*
 * Cancelling the loading dialog sets deliverResults to false on the AsyncLoaderWithDialog that
 * owns it.
 */
package com.oblavio.util;

import android.content.DialogInterface;

/**
 * A cancelled loading dialog skips the result of the load it stood for.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final AsyncLoaderWithDialog<?> owner;

	public DialogCancelListener(AsyncLoaderWithDialog<?> owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.deliverResults = false;
	}
}
