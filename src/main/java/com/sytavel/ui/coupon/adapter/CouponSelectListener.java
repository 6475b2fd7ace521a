package com.sytavel.ui.coupon.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sytavel.R;

/**
 * Shows the coupon's picture once loaded; a picture that fails to load is replaced by the default image.
 */
class CouponSelectListener extends SimpleImageLoadingListener {

    final CouponAdapter adapter;
    final CouponViewHolder holder;

    CouponSelectListener(CouponAdapter adapter, CouponViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            holder.picture.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.picture.setImageResource(R.drawable.ico_default_image);
    }
}
