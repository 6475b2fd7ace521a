/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.sytavel.ui.takeout;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
	final OrderingSingleStyle style;

	DialogDismissClickListener(OrderingSingleStyle style) {
		this.style = style;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
