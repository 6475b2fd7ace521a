/*
 * Fills the takeout notice's content area with one image view per picture URL, but only after
 * layout, because the row width is unknown before then.
 */
package com.oblavio.ui.wanttotakeout;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Once the notice is laid out, fills its content area with the shop's pictures, one under the
 * other at the area's width.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final TakeOutInstruction dialog;

	public LayoutListener(TakeOutInstruction dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onGlobalLayout() {
		LinearLayout contentLayout = dialog.contentLayout;
		// The listener is removed first, because each addView triggers another layout pass that
		// would otherwise add every picture again.
		contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (dialog.pictures == null) {
			return;
		}
		for (String picture : dialog.pictures) {
			ImageView imageView = new ImageView(contentLayout.getContext());
			imageView.setAdjustViewBounds(true);
			contentLayout.addView(imageView, new LinearLayout.LayoutParams(
					contentLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageLoader.getInstance().displayImage(picture, imageView);
		}
	}
}
