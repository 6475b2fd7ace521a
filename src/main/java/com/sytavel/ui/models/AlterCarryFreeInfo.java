/*
 * Wraps a single MyOrderedInfo order, read through getOrder.
 */
package com.sytavel.ui.models;

public class AlterCarryFreeInfo extends com.sytavel.ui.models.ModelUtil {
	MyOrderedInfo order;

	public MyOrderedInfo getOrder() {
		return order;
	}
}
