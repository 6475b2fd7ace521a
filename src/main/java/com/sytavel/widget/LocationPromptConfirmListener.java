/*
 * Click handler for the confirm button: it saves and broadcasts the detected region, then removes
 * the overlay.
 */
package com.sytavel.widget;

import android.view.View;

class LocationPromptConfirmListener implements View.OnClickListener {

	final LocationPrompt owner;
	
	LocationPromptConfirmListener(LocationPrompt owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {

		owner.applyRegion();
		owner.dismiss();
	}
}
