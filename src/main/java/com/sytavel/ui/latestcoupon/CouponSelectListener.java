package com.sytavel.ui.latestcoupon;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sytavel.R;

/**
 * Shows the left cell's promotion picture once loaded; one that fails to load is replaced by the default image.
 */
class CouponSelectListener extends SimpleImageLoadingListener {

    final LatestCouponAdapter adapter;
    final CouponGridViewHolder holder;

    CouponSelectListener(LatestCouponAdapter adapter, CouponGridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.image.setImageResource(R.drawable.ico_default_image);
    }
}
