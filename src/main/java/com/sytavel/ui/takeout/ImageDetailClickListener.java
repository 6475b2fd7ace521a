/*
 * Opens an ImageViewDetailDialog for the tapped dish through the menu fragment's child fragment
 * manager.
 */
package com.sytavel.ui.takeout;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class ImageDetailClickListener implements View.OnClickListener {
	final CookbookAdapter owner;
	final CookbookItem item;
	
	ImageDetailClickListener(CookbookAdapter owner, CookbookItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		ImageViewDetailDialog dialog = new ImageViewDetailDialog();
		Bundle args = new Bundle();
		args.putString("imagePath", item.getPicture());
		// Name and description are joined by a newline; by Java string concatenation, a null
		// either one appears as the text null.
		args.putString("showMessage", item.getDishesName() + "\n" + item.getDishesDescription());
		dialog.setArguments(args);
		dialog.show(owner.menuFragment.getChildFragmentManager(), "ImageViewDetailDialog");
	}
}
