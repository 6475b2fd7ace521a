/*
 * Image-loader callback for shop logos. When a bitmap arrives, BitmapUtil.cropSides trims it and
 * the result replaces whatever the view was showing.
 */
package com.sytavel.ui.collect;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sytavel.util.BitmapUtil;

/**
 * Once the shop logo has loaded, shows it trimmed of its side margins. On failure the loader's
 * own fallback image stays.
 */
public class LogoLoadingListener extends SimpleImageLoadingListener {

    final BaseAdapter adapter;

    public LogoLoadingListener(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the view untouched. The view must be an ImageView for the cast
        // below.
        if (bitmap != null) {
            ((ImageView) view).setImageBitmap(BitmapUtil.cropSides(bitmap));
        }
    }
}
