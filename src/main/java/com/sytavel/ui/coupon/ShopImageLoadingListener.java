/*
 * Image-loader callback for list pictures. It puts a loaded bitmap into the target view as it is
 * and, on failure, ico_default_image.
 */
package com.sytavel.ui.coupon;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sytavel.R;

/**
 * Shows a list item's picture in its image view once loaded; a picture that fails to load is
 * replaced by the default image.
 */
public class ShopImageLoadingListener extends SimpleImageLoadingListener {

    final BaseAdapter adapter;

    public ShopImageLoadingListener(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap keeps whatever the view already shows.
        if (bitmap != null) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    /**
     * Every fail reason leads to the same default image, set by resource id; the view must be an
     * ImageView.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.ico_default_image);
    }
}
