/*
 * Runs once after the dish picture view is laid out: it unregisters itself, then loads the working
 * item's picture. The loading listener needs the measured width to scale the height.
 */
package com.sytavel.ui.takeout;

import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.core.ImageLoader;

class DishPictureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final OrderingSingleStyle style;

	DishPictureLayoutListener(OrderingSingleStyle style) {
		this.style = style;
	}

	@Override
	public void onGlobalLayout() {
		style.pictureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		ImageLoader.getInstance().displayImage(style.workingItem.getPicture(), style.pictureView, new DishPictureLoadingListener(this));
	}
}
