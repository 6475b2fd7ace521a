/*
 * Click listener holding one OrverAllFragment; every click, from whichever view it is set on,
 * calls hideMenu.
 */
package com.sytavel.widget;

import android.view.View;

/**
 * A tap on the dim overlay around the side menu closes the menu.
 */
class LandmarkSelectListener implements View.OnClickListener {

	final OrverAllFragment fragment;

	LandmarkSelectListener(OrverAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideMenu();
	}
}
