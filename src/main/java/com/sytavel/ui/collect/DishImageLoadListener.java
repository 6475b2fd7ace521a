/*
 * Image loader listener for one row. The picture view is hidden when loading starts and is shown
 * again only on completion; a non-null bitmap first passes through BitmapUtil.cropSides.
 */
package com.sytavel.ui.collect;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytavel.util.BitmapUtil;

class DishImageLoadListener implements ImageLoadingListener{

    final DishListAdapter adapter;
    final DishViewHolder holder;

    DishImageLoadListener(DishListAdapter adapter, DishViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
        holder.image.setVisibility(View.GONE);
    }

    /**
     * Failure and cancellation do nothing, so after either one the view stays GONE.
     */
    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {

    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        if (arg2 != null) {
            holder.image.setImageBitmap(BitmapUtil.cropSides(arg2));
        }
        // The view is shown even for a null bitmap, keeping whatever it already held.
        holder.image.setVisibility(View.VISIBLE);
    }
}
