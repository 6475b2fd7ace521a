/*
 * Callback with no arguments that the package check listeners fire after each checkbox change.
 */
package com.sytavel.view;

public interface ChangeListener {

	void onChanged();
}
