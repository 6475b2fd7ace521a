/*
 * Image loader listener bound to one result row's view holder. It puts either the loaded bitmap or
 * a default drawable into holder.photo.
 */
package com.sytavel.ui.search;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sytavel.R;

/**
 * Shows the result's shop photo once loaded; a photo that fails to load is replaced by the
 * default image.
 */
class PhotoLoadingListener extends SimpleImageLoadingListener {

    final SearchResultAdapter adapter;
    final ResultViewHolder holder;

    PhotoLoadingListener(SearchResultAdapter adapter, ResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Writes to the holder given at creation, not to the view argument. A null bitmap changes
     * nothing and leaves the current image in place.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            holder.photo.setImageBitmap(bitmap);
        }
    }

    /**
     * Every failure reason gets the same default drawable.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.photo.setImageResource(R.drawable.default_order_item_image);
    }
}
