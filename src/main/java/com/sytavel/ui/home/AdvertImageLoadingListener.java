/*
 * Switches an advert page between its image and a progress placeholder as the image loader reports
 * progress. The placeholder shows while loading, and the image shows again once loading completes
 * with a bitmap or fails.
 */
package com.sytavel.ui.home;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdvertImageLoadingListener implements ImageLoadingListener {
    AdvertImageLoadingListener(AdvertPagerAdapter adapter, ImageView imgView, RelativeLayout pbLayout) {
        this.adapter = adapter;
        imageView = imgView;
        placeholder = pbLayout;
    }

    final AdvertPagerAdapter adapter;
    final ImageView imageView;
    final RelativeLayout placeholder;

    @Override
    public void onLoadingStarted(String s, View view) {
        imageView.setVisibility(View.GONE);
        placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        imageView.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap toggles neither view, so the placeholder shown at start stays visible.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
