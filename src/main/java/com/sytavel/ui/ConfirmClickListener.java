/*
 * Confirm button handler for RoomInputDialog: it copies the trimmed input into the search screen's
 * keyword field and then closes the dialog.
 */
package com.sytavel.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final RoomInputDialog dialog;

	ConfirmClickListener(RoomInputDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String keyword = dialog.inputText.getText().toString().trim();
		dialog.search.keywordView.setText(keyword);
		dialog.getDialog().dismiss();
	}
}
