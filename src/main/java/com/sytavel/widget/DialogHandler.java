/*
 * Handler bound to one OnePositiveDialog. The message's content is ignored, and the isShowing
 * check makes a message that arrives after the dialog has closed harmless.
 */
package com.sytavel.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Any message closes the dialog if it is showing.
 */
class DialogHandler extends Handler {

	final OnePositiveDialog dialog;

	DialogHandler(OnePositiveDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
