/*
 * Decodes the image at the ImageCutActivity's imageUrl in two passes and stores the bitmap on the
 * activity. It then posts the bitmap to the activity's handler as message 0, with the bitmap as
 * the message object.
 */
package com.sytavel.ui;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.sytavel.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class DecodeImageTask implements Runnable {

    final ImageCutActivity activity;

    DecodeImageTask(final ImageCutActivity activity) {
        this.activity = activity;
    }

    public void run() {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options and allocates no pixels, so
        // the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.imageUrl, options);
        // The pixel budget of 1280 × 1280 = 1,638,400 is handed to calculateInSampleSize to choose
        // inSampleSize for the second decode.
        final int maxNumOfPixels = 1280 * 1280;
        final int mSampleSize = ImageUtils.calculateInSampleSize(options, -1, maxNumOfPixels);
        options.inSampleSize = mSampleSize;
        options.inJustDecodeBounds = false;

        FileInputStream is = null;
        try {
            final File f = new File(activity.imageUrl);
            is = new FileInputStream(f);
        } catch (final FileNotFoundException e1) {
            e1.printStackTrace();
        }
        activity.bitmap = BitmapFactory.decodeStream(is, null, options);
        final Message msg = activity.handler.obtainMessage(0, activity.bitmap);
        activity.handler.sendMessage(msg);
    }
}
