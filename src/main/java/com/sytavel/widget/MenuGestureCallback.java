/*
 * Adapts IndexCallback to the side menu: the index passed in is ignored, and any report closes the
 * menu of the held fragment.
 */
package com.sytavel.widget;

import com.sytavel.util.listener.IndexCallback;

/**
 * MyGestureView reports a swipe on the open menu's edge; the menu closes.
 */
class MenuGestureCallback implements IndexCallback {

	final OrverAllFragment fragment;

	MenuGestureCallback(OrverAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIndex(int index) {
		fragment.hideMenu();
	}
}
