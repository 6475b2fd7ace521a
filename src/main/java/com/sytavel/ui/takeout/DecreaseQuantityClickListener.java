/*
 * Decrements an ordered dish from the ordered-list dialog, drops its row when the count reaches
 * zero, then has the dialog recalculate totals.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class DecreaseQuantityClickListener implements View.OnClickListener {
	final OrderedListAdapter adapter;
	final CookbookItem item;
	final CookbookItem packageItem;
	final OrderedItemViewHolder holder;

	DecreaseQuantityClickListener(OrderedListAdapter adapter, CookbookItem packageItem, CookbookItem item, OrderedItemViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.packageItem = packageItem;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		if(item.getQuantity() > 0) {
			if(item.getOrderedList() == null) return;
			
			item.setQuantity(item.getQuantity() - 1);
			item.deleteItemMenu();

			// At zero the item's ordered list is cleared and packageItem leaves the adapter's
			// list, so recalculate skips it and may dismiss a now-empty dialog.
			if(item.getQuantity() == 0) {
				item.setOrderedList(null);
				item.setQuantity(0);
				adapter.items.remove(packageItem);
				adapter.notifyDataSetChanged();
			}

			holder.quantityView.setText(String.valueOf(item.getQuantity()));
			adapter.dialog.recalculate();
		}
	}
}
