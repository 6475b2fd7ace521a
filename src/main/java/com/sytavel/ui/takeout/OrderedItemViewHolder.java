/*
 * Caches the views of one ordered-list row; OrderedListAdapter fills the fields when it inflates a
 * row and stores the holder as that view's tag.
 */
package com.sytavel.ui.takeout;

import android.widget.ImageView;
import android.widget.TextView;

public class OrderedItemViewHolder {
	TextView nameView, privilegePriceView, packageFeeView, originalPriceView, codeView;
	ImageView removeButton, addButton;
	TextView quantityView;
	final OrderedListAdapter owner;

	public OrderedItemViewHolder(final OrderedListAdapter owner) {
		this.owner = owner;
	}
}
