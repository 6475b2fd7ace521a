/*
 * Drives one coupon picker row through the image loader's callbacks. The start callback hides the
 * photo and check views with INVISIBLE, so the row keeps its size, and each of the three end
 * callbacks reverses that.
 */
package com.sytavel.ui.takeout;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows loadingView while a coupon image loads, then brings back the photo and badge.
 */
class CouponImageLoadingListener implements ImageLoadingListener {
	final CouponPickerAdapter adapter;
	final CouponPickerViewHolder holder;

	CouponImageLoadingListener(CouponPickerAdapter adapter, CouponPickerViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// A cancelled load restores the views without setting a bitmap, so the photo view keeps
		// whatever it showed before.
		holder.photoView.setVisibility(View.VISIBLE);
		holder.checkView.setVisibility(View.VISIBLE);
		holder.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.photoView.setVisibility(View.VISIBLE);
		holder.checkView.setVisibility(View.VISIBLE);
		holder.loadingView.setVisibility(View.GONE);
		// The bitmap is applied after the views are shown; only this path replaces the photo.
		holder.photoView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure is handled like cancellation: no placeholder image is set here.
		holder.photoView.setVisibility(View.VISIBLE);
		holder.checkView.setVisibility(View.VISIBLE);
		holder.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.photoView.setVisibility(View.INVISIBLE);
		holder.checkView.setVisibility(View.INVISIBLE);
		holder.loadingView.setVisibility(View.VISIBLE);
	}
}
