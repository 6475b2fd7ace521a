/*
 * Animator listener that works directly on the fragment's package-visible views. It acts only when
 * the animation ends, so both views stay visible while the panel is sliding out.
 */
package com.sytavel.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the panel has slid out, the overlay and the menu list are hidden; toggleMenu shows the list
 * again on the next open.
 */
class PanelHideListener extends AnimatorListenerAdapter {

	final OrverAllFragment fragment;

	PanelHideListener(OrverAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.menuOverlay.setVisibility(View.GONE);
		fragment.listContainer.setVisibility(View.GONE);
	}
}
