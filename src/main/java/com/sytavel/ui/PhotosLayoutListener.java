/*
 * Runs once after picContainer is laid out. It adds the photos from the last comment to the
 * comment's picture list, rebuilds the photo views and refreshes the photo state.
 */
package com.sytavel.ui;

import android.view.ViewTreeObserver;

import com.sytavel.ui.models.CommentAddPicInfo;

import java.util.ArrayList;
import java.util.HashMap;

class PhotosLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ShortComment comment;

    PhotosLayoutListener(ShortComment comment) {
        this.comment = comment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Global layout fires repeatedly, so the listener removes itself first to make this run
        // only once.
        comment.picContainer.getViewTreeObserver()
            .removeGlobalOnLayoutListener(this);

        // lastComment is dereferenced here, so it must be set before this layout pass. Each photo
        // map supplies a "big" URL and a "photoID". Views are rebuilt only if photos were added,
        // but refreshPhotoState runs either way.
        if (comment.lastComment.photos != null
                && comment.lastComment.photos.size() > 0) {
            ArrayList<HashMap<String, String>> pics = comment.lastComment.photos;
            for (int i = 0; i < pics.size(); i++) {
                HashMap<String, String> pic = pics.get(i);
                CommentAddPicInfo res = new CommentAddPicInfo();
                res.setImageUrl(pic.get("big"));
                res.setImageId(pic.get("photoID"));
                comment.picInfos.add(res);
            }
            comment.refreshPhotoViews();
        }
        comment.refreshPhotoState();
    }
}
