/*
 * Image-loader callback for the left logo of a row in RestaurantListAdapter2. Only a completed
 * load does anything: it replaces the logo with BitmapUtil.cropSides of the bitmap. On failure,
 * the default shop icon from the adapter's display options stays.
 */
package com.sytavel.ui.restaurants;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytavel.util.BitmapUtil;

class LogoLoadListener implements ImageLoadingListener {

    final RestaurantListAdapter2 adapter;
    final ViewHolder2 holder;

    LogoLoadListener(RestaurantListAdapter2 adapter, ViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap leaves whatever the loader already displayed in place.
        if (bitmap != null) {
            holder.logo.setImageBitmap(BitmapUtil.cropSides(bitmap));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
