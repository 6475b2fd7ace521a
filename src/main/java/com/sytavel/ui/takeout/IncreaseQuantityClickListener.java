/*
 * Raises an ordered dish's quantity by one in the ordered-list dialog, shows the new count in its
 * row and has the dialog recalculate totals.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class IncreaseQuantityClickListener implements View.OnClickListener {
	final OrderedListAdapter adapter;
	final CookbookItem item;
	final OrderedItemViewHolder holder;

	IncreaseQuantityClickListener(OrderedListAdapter adapter, CookbookItem item, OrderedItemViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		item.setQuantity(item.getQuantity() + 1);
		item.doneUpdateCount(item.getQuantity() + 1);
		holder.quantityView.setText(String.valueOf(item.getQuantity()));
		// recalculate may close the dialog once the total meets the minimum.
		adapter.dialog.recalculate();
	}
}
