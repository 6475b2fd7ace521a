/*
 * Click handler for an order row's delete button; it passes that row's order to the adapter's
 * confirmDelete, which asks for confirmation in a dialog.
 */
package com.sytavel.ui.shoppingcart;

import android.view.View;

import com.sytavel.ui.models.MyOrderedInfo;

class DeleteClickListener implements View.OnClickListener {
	final OrderRecordAdapter adapter;
	final MyOrderedInfo info;
	DeleteClickListener(OrderRecordAdapter adapter, MyOrderedInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
        adapter.confirmDelete(info);
	}
}
