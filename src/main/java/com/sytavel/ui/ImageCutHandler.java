/*
 * Handler for ImageCutActivity that receives the decoded-bitmap message. A non-null payload shows
 * the bitmap and lays it out; a null payload finishes the screen.
 */
package com.sytavel.ui;

import android.os.Handler;
import android.os.Message;

class ImageCutHandler extends Handler {

    final ImageCutActivity activity;

    ImageCutHandler(final ImageCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {

        if (msg.obj != null) {
            activity.cutImageView.setImageBitmap(activity.bitmap);
            // The bounds are read after setImageBitmap, so they describe the new drawable. The fit
            // and centre steps then build imageMatrix, which is applied last.
            activity.clipRect = activity.cutImageView.getDrawable().getBounds();
            activity.readStatusBarHeight();
            activity.fitToScreen();
            activity.centerImage();
            activity.cutImageView.setImageMatrix(activity.imageMatrix);
        } else {
            activity.finish();
        }
    }
}
