/*
 * Receives an action code together with the current item count and price.
 */
package com.sytavel.ui.takeout;

public interface OrderedCountListener {
	public void onCountChanged(int action, int count, double price);
}
