/*
 * Universal Image Loader listener for one comment picture. While the picture loads, the progress
 * bar shows and the image view is hidden; on completion the bar is removed and the bitmap goes
 * into the image view. Failure and cancel do nothing, so in those cases the bar stays visible and
 * the image stays hidden.
 */
package com.sytavel.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CommentImageLoadingListener implements ImageLoadingListener {

    final ShortComment comment;
    /**
     * The progress bar for this picture, despite the name.
     */
    final ProgressBar                self;
    final ImageView                  image;

    CommentImageLoadingListener(ShortComment comment, ProgressBar self, ImageView image) {
        this.comment = comment;
        this.self = self;
        this.image = image;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
        self.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the image's space in the layout while the progress bar
        // is showing.
        image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        self.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        image.setImageBitmap(arg2);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {

    }
}
