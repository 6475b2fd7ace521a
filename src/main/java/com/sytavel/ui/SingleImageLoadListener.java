/*
 * Fills ImageScan's singlePhoto view with the result of an ImageLoader load: the loaded bitmap on
 * success, the no_img drawable on failure. The view passed to the callbacks is ignored.
 */
package com.sytavel.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded picture into ImageScan's single photo view.
 */
class SingleImageLoadListener extends SimpleImageLoadingListener {
    final ImageScan activity;

    SingleImageLoadListener(ImageScan imageScan) {
        this.activity = imageScan;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load with a null bitmap leaves the view unchanged.
        if (loadedImage != null) {
            activity.singlePhoto.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.singlePhoto.setImageResource(com.sytavel.R.drawable.no_img);
    }
}
