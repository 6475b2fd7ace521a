/*
 * Image-load listener that resizes each loaded photo's view to the full screen width, with a
 * height chosen to keep the bitmap's aspect ratio. Only completion is handled; start, failure and
 * cancel leave the view as laid out.
 */
package com.sytavel.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytavel.UIApplication;

class ImageSizeListener implements ImageLoadingListener {
    final ImageAdapter adapter;

    ImageSizeListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        // A null bitmap leaves the layout unchanged.
        if (bitmap != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = UIApplication.getInstance().getScreenWidth();
            // Multiplying before dividing keeps integer precision. With a 1080-pixel screen and a
            // 400x300 bitmap, the height is 1080*300/400 = 810.
            layoutParams.height = UIApplication.getInstance().getScreenWidth() * bitmap.getHeight() / bitmap.getWidth();
            view.setLayoutParams(layoutParams);

        }

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
