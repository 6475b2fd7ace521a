/*
 * Global layout listener that shrinks CheckAlterDialog's scroll view when its first measured
 * height is too tall.
 */
package com.sytavel.widget;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sytavel.UIApplication;

/**
 * Caps the message scroll view of CheckAlterDialog at half the screen height, so the buttons stay
 * on screen for long messages. Runs once.
 */
class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CheckAlterDialog dialog;

	ScrollLayoutListener(CheckAlterDialog dialog) {
		this.dialog = dialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Removed first, because setting the height below causes another layout pass that would
		// otherwise call this again.
		dialog.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int maxHeight = UIApplication.getInstance().getScreenHeight() / 2;
		// Example: a 1280 px screen gives a cap of 640, so a 900 px view is cut to 640 and a 500
		// px view keeps its height.
		if (dialog.scrollView.getHeight() > maxHeight) {
			ViewGroup.LayoutParams params = dialog.scrollView.getLayoutParams();
			params.height = maxHeight;
			dialog.scrollView.setLayoutParams(params);
		}
	}
}
