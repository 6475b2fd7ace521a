package com.sytavel.ui.restaurants;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sytavel.util.BitmapUtil;

/**
 * Once the shop logo has loaded, shows it trimmed of its side margins. On failure the loader's
 * own fallback image stays.
 */
class CouponSelectListener extends SimpleImageLoadingListener {

    final RestaurantListAdapter adapter;
    final ViewHolder holder;

    CouponSelectListener(RestaurantListAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            holder.logoView.setImageBitmap(BitmapUtil.cropSides(bitmap));
        }
    }
}
