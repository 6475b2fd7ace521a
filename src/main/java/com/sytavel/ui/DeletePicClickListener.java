/*
 * Asks for confirmation before removing one picture from a comment. The tap only shows an alert,
 * and DeletePicConfirmListener does the removal. The picture's info and its view are kept here so
 * the confirm step can remove both the data and the view.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.ui.models.CommentAddPicInfo;
import com.sytavel.widget.CheckAlterDialog;

class DeletePicClickListener implements View.OnClickListener {

    final ShortComment comment;
    final CommentAddPicInfo info;
    final View view;

    DeletePicClickListener(ShortComment comment, CommentAddPicInfo info, View view) {
        this.comment = comment;
        this.info = info;
        this.view = view;
    }

    @Override
    public void onClick(View arg0) {
        CheckAlterDialog dialog = CheckAlterDialog
            .createAlterDialog(comment.activity,
                36);
        dialog.setClickListener(new DeletePicConfirmListener(this));
        dialog.show(comment.getSupportFragmentManager(),
            "QUIT_ALTER_DIALOG");
    }
}
