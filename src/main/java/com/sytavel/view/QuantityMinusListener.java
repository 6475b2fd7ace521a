/*
 * Lowers a dish's quantity and the style's parent item quantity by one on each click and updates
 * the count text. At zero it rebuilds the single view, removes the row in display mode 0, hides
 * the minus and delete icons and sets the close flag to 1. Above zero it syncs the single view. In
 * both cases the style callback then receives index 0.
 */
package com.sytavel.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.ui.models.CookbookItem;

import java.util.ArrayList;

class QuantityMinusListener implements View.OnClickListener {
	
	final OrderMultipleStyle style;
	final CookbookItem item;
	final TextView countView;
	final OrderSingleView singleView;
	final View row;
	final ImageView minusIcon;
	final ImageView deleteIcon;
	
	QuantityMinusListener(OrderMultipleStyle style, CookbookItem item,TextView countView,OrderSingleView singleView,View row,ImageView imageIcon ,ImageView deleteIcon){
		this.style= style;
		this.item = item;
		this.countView = countView;
		this.singleView = singleView;
		this.row = row;
		this.minusIcon= imageIcon;
		this.deleteIcon = deleteIcon;
	}
	
	@Override
	public void onClick(View v) {
		ArrayList orderedList = style.ensureOrderedList(item);
		// Does nothing at zero, or when the style gives no ordered list for the item, so the
		// quantity never goes below zero here.
		if (item.getQuantity() <= 0|| orderedList == null) {
			return;
		}
		item.setQuantity(item.getQuantity() - 1);
		style.cookbookItem.setQuantity(style.cookbookItem.getQuantity()-1);
		countView.setText(String.valueOf(item.getQuantity()));
		// The parent quantity was already lowered above, so it drops by one even when this dish
		// reaches zero.
		if (item.getQuantity() == 0) {
			if (singleView != null)
				singleView.rebuildOrderView();
			item.setQuantity(0);
			countView.setText("0");
			if (style.displayMode == 0)
				style.removeView(row);
			minusIcon.setVisibility(View.GONE);
			item.setColose(1);
			deleteIcon.setVisibility(View.GONE);
		
		} else {
			minusIcon.setVisibility(View.VISIBLE);
			// singleView must be non-null whenever the quantity stays above zero, because it is
			// called here without a check.
			singleView.syncQuantity();
		}
		if (style.callback != null)
			style.callback.onIndex(0);
		
	}
}
