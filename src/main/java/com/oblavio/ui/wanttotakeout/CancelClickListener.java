/*
 * Dismisses the takeout notice dialog it was built with whenever the view it is attached to is
 * clicked.
 */
package com.oblavio.ui.wanttotakeout;

import android.view.View;

/**
 * Closes the takeout notice.
 */
public class CancelClickListener implements View.OnClickListener {
	private final TakeOutInstruction dialog;

	public CancelClickListener(TakeOutInstruction dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
