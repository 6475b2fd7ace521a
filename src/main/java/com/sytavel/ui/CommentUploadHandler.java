/*
 * Drives the comment upload steps by message type. Message what 1 arrives after each picture
 * upload: it sends the next unsubmitted picture, or submits the review once none are left. Any
 * other message carries a captured photo's size in arg1 and either rejects the photo with an alert
 * or goes on to scale it.
 */
package com.sytavel.ui;

import android.os.Handler;
import android.os.Message;

import com.sytavel.util.PriceFormatter;
import com.sytavel.widget.CheckAlterDialog;

class CommentUploadHandler extends Handler {

    final ShortComment comment;

    CommentUploadHandler(ShortComment comment) {
        this.comment = comment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) { // 上传照片
            if (comment.unsubmittedPics.size() > 0) {
                // Always takes index 0. PicUploadCallback removes the finished picture before
                // posting what 1, and that removal is what moves the queue forward.
                comment.uploadPic(comment.unsubmittedPics.get(0));
            } else {
                comment.submitReview();
            }
        } else {
            // Only the size-check path closes the loading dialog here.
            if (comment.loadingDialog != null
                    && comment.loadingDialog.isShowing()) {
                comment.loadingDialog.dismiss();
            }
            int count = msg.arg1;
            // The limit is the value PriceFormatter.multiply builds from 5, 1024 and 1024. A file
            // over it is never scaled.
            if (count > PriceFormatter.multiply(5L, 1024L, 1024L)) {
                CheckAlterDialog dialog = CheckAlterDialog
                    .createAlterDialog(comment.activity,
                        145,
                        comment.localize("uploadPhotoCannotGreaterThan5M"));
                dialog.setClickListener(new DismissDialogListener(this));
                dialog.show(comment.getSupportFragmentManager(),
                    "NOT_NEGATIVE_ALTER_DIALOG");
            } else {
                comment.scalePhoto(ShortComment.capturedPhotoPath);
            }
        }
    }
}
