/*
 * Click handler for the overlay's cancel button; it only dismisses and leaves the saved region
 * unchanged.
 */
package com.sytavel.widget;

import android.view.View;

class LocationPromptCancelListener implements View.OnClickListener {

	final LocationPrompt owner;
	
	LocationPromptCancelListener(LocationPrompt owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
