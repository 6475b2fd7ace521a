/*
 * Drives the first coupon cell of a picker row through an image load. A spinner replaces the photo
 * and check mark while loading. Each of the three end outcomes (failure, completion, cancellation)
 * hides the spinner and shows the photo and check again. Only completion puts the new bitmap into
 * the photo view.
 */
package com.sytavel.ui.takeout;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CouponPrimaryImageListener implements ImageLoadingListener {
    final CouponPickerViewHolder holder;
    final CouponPickerAdapter adapter;

    CouponPrimaryImageListener(CouponPickerAdapter adapter, CouponPickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // INVISIBLE rather than GONE keeps the photo's space, so the row does not change size
        // while the spinner shows.
        holder.firstPhotoView.setVisibility(View.INVISIBLE);
        holder.firstCheck.setVisibility(View.INVISIBLE);
        holder.firstLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The photo and check come back without a new bitmap, so the cell keeps whatever the view
        // held before the load.
        holder.firstPhotoView.setVisibility(View.VISIBLE);
        holder.firstCheck.setVisibility(View.VISIBLE);
        holder.firstLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.firstPhotoView.setVisibility(View.VISIBLE);
        holder.firstCheck.setVisibility(View.VISIBLE);
        holder.firstLoading.setVisibility(View.GONE);
        // The visibility is restored before the bitmap is set, so the cell never shows the old
        // image under the spinner.
        holder.firstPhotoView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Handled like a failure: spinner removed, no bitmap set.
        holder.firstPhotoView.setVisibility(View.VISIBLE);
        holder.firstCheck.setVisibility(View.VISIBLE);
        holder.firstLoading.setVisibility(View.GONE);
    }
}
