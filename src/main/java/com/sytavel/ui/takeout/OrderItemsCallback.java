/*
 * Receives a list of order menu items through onItemsSelected.
 */
package com.sytavel.ui.takeout;

import com.sytavel.ui.models.OrderMenuItems;

import java.util.ArrayList;

public interface OrderItemsCallback {
	public void onItemsSelected(ArrayList<OrderMenuItems.OrderMenuItem> items);
}
