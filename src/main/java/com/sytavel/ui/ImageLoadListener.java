/*
 * Image-loader listener for the IntegralSweepstakes wheel picture. A failed load closes the
 * screen. A completed load puts a non-null bitmap on the wheel menu and hides the progress view.
 * Start and cancel events are ignored.
 */
package com.sytavel.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {

    final IntegralSweepstakes sweepstakes;

    ImageLoadListener(final IntegralSweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {

    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason
            failReason) {
        sweepstakes.finish();
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        // The progress view is hidden even when the loaded bitmap is null, which leaves the wheel
        // without an image.
        if (loadedImage != null) {
            sweepstakes.wheelMenu.setWheelImage(loadedImage);
        }
        sweepstakes.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {

    }

}
