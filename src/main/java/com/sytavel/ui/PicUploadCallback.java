/*
 * After each picture upload, whether it succeeded or not, removes that picture from
 * unsubmittedPics and posts what 1 so the next picture is sent. arg2 holds the reply key, or -1
 * when there is no reply.
 */
package com.sytavel.ui;

import android.os.Message;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.CommentAddPicInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResponseListener;

class PicUploadCallback implements ResponseListener<ModelUtil> {

    final ShortComment comment;
    final CommentAddPicInfo              info;

    PicUploadCallback(ShortComment comment, CommentAddPicInfo info) {
        this.comment = comment;
        this.info = info;
    }

    @Override
    public void onResponse(ModelUtil response, VolleyError error) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg2 = response != null ? response.getKey() : -1;
        // The handler reads index 0. If the picture were not removed before the post, the same
        // picture would be sent again.
        comment.unsubmittedPics.remove(info);
        comment.handler.sendMessage(msg);
    }
}
