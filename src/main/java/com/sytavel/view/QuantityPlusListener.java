/*
 * Raises a dish's quantity and its parent style item's quantity by one. It shows the minus and
 * delete icons, updates the count text, tells the single view and fires the style callback with
 * index 0.
 */
package com.sytavel.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.ui.models.CookbookItem;

class QuantityPlusListener implements View.OnClickListener {

	final OrderMultipleStyle style;
	final CookbookItem item;
	final ImageView minusIcon;
	final ImageView deleteIcon;
	final TextView countView;
	final OrderSingleView singleView;

	QuantityPlusListener(OrderMultipleStyle style, CookbookItem item, ImageView minusIcon, ImageView deleteIcon, TextView countView,
			OrderSingleView singleView) {
		this.style = style;
		this.item = item;
		this.minusIcon = minusIcon;
		this.deleteIcon = deleteIcon;
		this.countView = countView;
		this.singleView = singleView;

	}

	@Override
	public void onClick(View wv) {
		// No upper limit is checked, so every click adds one.
		item.setQuantity(item.getQuantity() + 1);
		minusIcon.setVisibility(View.VISIBLE);
		deleteIcon.setVisibility(View.VISIBLE);
		countView.setText(String.valueOf(item.getQuantity()));
		// singleView must be non-null, because it is called without a check.
		singleView.increaseQuantity();
		style.cookbookItem.setQuantity(style.cookbookItem.getQuantity()+1);
		if (style.callback != null)
			style.callback.onIndex(0);

	}
}
