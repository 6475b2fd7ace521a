/*
 * When a comment picture is tapped, opens ImageScan with the picture's URL as "Path" and type 0.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.models.CommentAddPicInfo;

class CommentPicClickListener implements View.OnClickListener {

    final ShortComment comment;
    final CommentAddPicInfo              info;

    CommentPicClickListener(ShortComment comment, CommentAddPicInfo info) {
        this.comment = comment;
        this.info = info;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        // The intent uses comment.activity as its context, but it is started through comment
        // itself.
        intent.setClass(comment.activity,
            ImageScan.class);
        intent.putExtra("Path", info.getImageUrl());
        intent.putExtra("type", 0);
        comment.startActivity(intent);
    }
}
