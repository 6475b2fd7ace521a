/*
 * Callback pair a view calls as the soft keyboard appears or goes away.
 */
package com.oblavio.widget;

/**
 * Told by KeyBoardView when the soft keyboard shows or hides.
 */
public interface OnSoftKeyboardListener {
	void onKeyboardShown();

	void onKeyboardHidden();
}
