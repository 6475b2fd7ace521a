/*
 * Single-method callback reporting an int index; TabClickListener calls it with a newly selected
 * tab.
 */
package com.sytavel.widget;

public interface IndexCallback {
	void onIndex(int index);
}
