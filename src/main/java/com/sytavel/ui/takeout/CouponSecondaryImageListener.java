/*
 * Drives the second coupon cell of a picker row through an image load. A spinner replaces the
 * photo and check mark while loading. Each of the three end outcomes (failure, completion,
 * cancellation) hides the spinner and shows the photo and check again. Only completion puts the
 * new bitmap into the photo view.
 */
package com.sytavel.ui.takeout;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CouponSecondaryImageListener implements ImageLoadingListener {
    final CouponPickerViewHolder holder;
    final CouponPickerAdapter adapter;

    CouponSecondaryImageListener(CouponPickerAdapter adapter, CouponPickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // INVISIBLE keeps the cell's layout space while the spinner is showing.
        holder.secondPhoto.setVisibility(View.INVISIBLE);
        holder.secondCheck.setVisibility(View.INVISIBLE);
        holder.secondLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // No bitmap is set here, so the photo view keeps its previous content.
        holder.secondPhoto.setVisibility(View.VISIBLE);
        holder.secondCheck.setVisibility(View.VISIBLE);
        holder.secondLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.secondPhoto.setVisibility(View.VISIBLE);
        holder.secondCheck.setVisibility(View.VISIBLE);
        holder.secondLoading.setVisibility(View.GONE);
        // The bitmap is applied only after the photo is visible again.
        holder.secondPhoto.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load restores the cell the same way a failed one does.
        holder.secondPhoto.setVisibility(View.VISIBLE);
        holder.secondCheck.setVisibility(View.VISIBLE);
        holder.secondLoading.setVisibility(View.GONE);
    }
}
