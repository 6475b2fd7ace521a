package com.sytavel.ui.takeout;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows firstPanelA while a coupon image loads, then brings back the photo and badge.
 */
class CouponImageLoadingListener implements ImageLoadingListener {
	final CouponPickerAdapter adapter;
	final CouponPickerViewHolder holder;

	CouponImageLoadingListener(CouponPickerAdapter adapter, CouponPickerViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Cancel and failure restore the same visibility as success but set no bitmap, so the photo
	 * keeps its previous image.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		holder.firstPhoto.setVisibility(View.VISIBLE);
		holder.firstBadge.setVisibility(View.VISIBLE);
		holder.firstPanelA.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.firstPhoto.setVisibility(View.VISIBLE);
		holder.firstBadge.setVisibility(View.VISIBLE);
		holder.firstPanelA.setVisibility(View.GONE);
		holder.firstPhoto.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.firstPhoto.setVisibility(View.VISIBLE);
		holder.firstBadge.setVisibility(View.VISIBLE);
		holder.firstPanelA.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// INVISIBLE rather than GONE keeps the photo's space reserved while the panel shows.
		holder.firstPhoto.setVisibility(View.INVISIBLE);
		holder.firstBadge.setVisibility(View.INVISIBLE);
		holder.firstPanelA.setVisibility(View.VISIBLE);
	}
}
