/*
 * Shows the preview dialog's spinner while its image loads. Each of the three end outcomes
 * (failure, completion, cancellation) hides it again. This listener never touches the bitmap
 * itself; it only toggles the spinner.
 */
package com.sytavel.ui.takeout;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DialogImageLoadListener implements ImageLoadingListener {
    final ImageViewDetailDialog dialog;

    DialogImageLoadListener(ImageViewDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // GONE in the other callbacks removes the spinner from layout entirely once loading ends.
        dialog.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        dialog.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        dialog.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Handled the same as failure and completion, so the spinner cannot stay up after a
        // cancelled load.
        dialog.loadingView.setVisibility(View.GONE);
    }
}
