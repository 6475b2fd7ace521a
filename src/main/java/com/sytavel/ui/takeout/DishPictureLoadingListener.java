/*
 * Shows the progress bar while the single-dish picture loads, then reveals the picture view and
 * resizes it to the image's aspect ratio.
 */
package com.sytavel.ui.takeout;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DishPictureLoadingListener implements ImageLoadingListener {
	final DishPictureLayoutListener holder;

	DishPictureLoadingListener(DishPictureLayoutListener holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// do nothing
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.style.progressBar.setVisibility(View.GONE);
		holder.style.pictureView.setVisibility(View.VISIBLE);
		if (loadedImage != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Height keeps the bitmap's aspect ratio at the view's width, using integer division:
			// a 600-pixel-wide view and an 800x400 bitmap give 600*400/800 = 300.
			params.height = view.getWidth() * loadedImage.getHeight() / loadedImage.getWidth();
			holder.style.pictureView.setLayoutParams(params);
			holder.style.pictureView.setImageBitmap(loadedImage);
		}
	}

	/**
	 * On cancel or failure the progress bar stays visible and the picture view stays invisible.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// do nothing
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.style.progressBar.setVisibility(View.VISIBLE);
		holder.style.pictureView.setVisibility(View.INVISIBLE);
	}
}
