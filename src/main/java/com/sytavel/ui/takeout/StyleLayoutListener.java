/*
 * On every global layout of the single-dish view, it compares topDivider's height with
 * scrollView's height. It shows bottomDivider when the top is taller and middleDivider otherwise.
 * It stays registered, so it runs again after each layout pass.
 */
package com.sytavel.ui.takeout;

import android.view.View;
import android.view.ViewTreeObserver;

class StyleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final OrderingSingleStyle style;

	StyleLayoutListener(OrderingSingleStyle style) {
		this.style = style;
	}

	@Override
	public void onGlobalLayout() {
		int topHeight = style.topDivider.getHeight();
		int scrollHeight = style.scrollView.getHeight();
		style.getView().invalidate();
		if (topHeight > scrollHeight) {
			style.bottomDivider.setVisibility(View.VISIBLE);
			style.middleDivider.setVisibility(View.GONE);
		} else {
			style.bottomDivider.setVisibility(View.GONE);
			style.middleDivider.setVisibility(View.VISIBLE);
		}
	}
}
