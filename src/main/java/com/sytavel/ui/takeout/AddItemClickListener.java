/*
 * Handles a tap on a dish's add control: styled or package items open the item dialog, and plain
 * items that are not sold out and are active are added one at a time.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class AddItemClickListener implements View.OnClickListener {
	final CookbookAdapter owner;
	final CookbookItem item;
	final DishViewHolder holder;

	AddItemClickListener(CookbookAdapter owner, CookbookItem item, DishViewHolder holder) {
		this.owner = owner;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!item.isShowActive()) {
			if (item.isMoreStyle() || item.getIsPackage() == 1) {
				owner.menuFragment.showItemDialog(item);
			} else if (item.getIsSoldOut() == 0 && item.isActive()) {
				// The quantity is raised before addItem, so the fragment sees the new count; the
				// badge only updates when addItem returns true.
				item.setQuantity(item.getQuantity() + 1);
				if (owner.menuFragment.addItem(item)) {
					holder.rightQuantityView.setText(String.valueOf(item.getQuantity()));
					if (!holder.rightQuantityBadge.isShown()) {
						holder.rightQuantityBadge.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
