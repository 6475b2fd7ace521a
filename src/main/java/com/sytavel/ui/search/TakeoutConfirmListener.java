/*
 * Handles the buttons of the closed-shop dialog; only the positive button opens the shop with the
 * prompt off.
 */
package com.sytavel.ui.search;

import android.content.DialogInterface;

class TakeoutConfirmListener implements DialogInterface.OnClickListener {
	final ItemClickListener parent;

	TakeoutConfirmListener(ItemClickListener itemClickListener) {
		parent = itemClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			parent.adapter.openDetail(parent.info, false);
		}
		// Every button, including the negative one, closes the dialog.
		dialog.dismiss();
	}
}
