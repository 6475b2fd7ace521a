/*
 * Same add flow as the dish rows, for a CouponViewHolder row: styled or package items open the
 * item dialog, and a plain, active item that is not sold out is incremented and added through the
 * menu fragment.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class QuickAddClickListener implements View.OnClickListener {
	final CookbookAdapter owner;
	final CookbookItem item;
	final CouponViewHolder holder;
	
	QuickAddClickListener(CookbookAdapter owner, CookbookItem item, CouponViewHolder holder) {
		this.owner = owner;
		this.item = item;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if(!item.isShowActive()) {
			if (item.isMoreStyle() || item.getIsPackage() == 1) {
				owner.menuFragment.showItemDialog(item);
			} else if(item.getIsSoldOut() == 0 && item.isActive()){
				item.setQuantity(item.getQuantity() + 1);
				if(owner.menuFragment.addItem(item)) {
					// The new count is written into loadingView only when addItem accepts the
					// item.
					holder.loadingView.setText(String.valueOf(item.getQuantity()));
				}
			}
		}
	}
}
