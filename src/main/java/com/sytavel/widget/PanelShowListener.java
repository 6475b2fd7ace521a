/*
 * Mirror of PanelHideListener for the opening animation. Because both listeners act at animation
 * end, whichever animation ends last decides the visibility of the overlay and the list.
 */
package com.sytavel.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the panel has slid in, the overlay and the menu list stay shown.
 */
class PanelShowListener extends AnimatorListenerAdapter {

	final OrverAllFragment fragment;

	PanelShowListener(OrverAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.menuOverlay.setVisibility(View.VISIBLE);
		fragment.listContainer.setVisibility(View.VISIBLE);
	}
}
