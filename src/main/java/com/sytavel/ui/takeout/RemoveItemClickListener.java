/*
 * A remove tap never changes quantity directly: for an item with a positive quantity it opens the
 * menu fragment's item dialog, and at zero it does nothing.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class RemoveItemClickListener implements View.OnClickListener {
	final CookbookAdapter owner;
	final CookbookItem item;

	RemoveItemClickListener(CookbookAdapter owner, CookbookItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (item.getQuantity() > 0) {
			owner.menuFragment.showItemDialog(item);
		}
	}
}
