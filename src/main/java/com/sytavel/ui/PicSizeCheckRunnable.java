/*
 * Measures the captured photo file and posts its length to ShortComment.handler as message what 0
 * with arg1. CommentUploadHandler then rejects or scales the photo, so the result reaches the
 * views only through the handler.
 */
package com.sytavel.ui;

import android.os.Message;

import com.sytavel.util.ImageUtils;
import com.sytavel.util.Logger;

class PicSizeCheckRunnable implements Runnable {

    final ShortComment comment;

    PicSizeCheckRunnable(ShortComment comment) {
        this.comment = comment;
    }

    @Override
    public void run() { // 检查照片的大小
        int count = ImageUtils
            .getFileLength(ShortComment.capturedPhotoPath);
        Message msg = new Message();
        Logger.debug("count---<<<<<<"
                + com.sytavel.util.StorageUtils2.formatSize(count)
                + "     5242880     ");
        msg.arg1 = count;
        msg.what = 0;
        // The log line is for debugging only; only arg1 and what are read by the handler.
        comment.handler.sendMessage(msg);
    }
}
