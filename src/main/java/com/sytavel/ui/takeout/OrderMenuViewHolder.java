/*
 * Plain holder for one DishOrderAdapter row's views; the constructor only records the owning
 * adapter, and every view field stays null until assigned.
 */
package com.sytavel.ui.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrderMenuViewHolder {
	TextView nameView, privilegePriceView, originalPriceView, codeView, quantityView, priceView;
	ImageView addButton, removeButton, thumbnailView;
	View divider;
	LinearLayout promoLayout;
	final DishOrderAdapter owner;
	public OrderMenuViewHolder(final DishOrderAdapter owner) {
		this.owner = owner;
	}
}
