/*
 * Closes the comment screen after the submit dialog is clicked, but only when the submit result
 * key is 200. It first bumps a per-day commentary counter in UserPrefs. It then returns the last
 * comment as the activity result, broadcasts a restaurant-update action and finishes the screen.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

class ShortCommentDoneClick implements DialogInterface.OnClickListener {
    final CommentResultCallback holder;
    final ModelUtil util;


    ShortCommentDoneClick(CommentResultCallback holder, ModelUtil util) {
        this.holder = holder;
        this.util = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Any other key does nothing, and the screen stays open.
        if (util.getKey() == 200) {
            Intent intent = null;
            String currentDate = new SimpleDateFormat("yyyy-MMM-dd").format(new Date());

            // A new date restarts the count at 1. If the stored date is today and the count is 3,
            // it becomes 4.
            if (currentDate.equals(UserPrefs.getCommentaryDate().trim())) {
                UserPrefs.saveCommentary(currentDate, (UserPrefs.getCommentaryCount() + 1));
            } else {
                UserPrefs.saveCommentary(currentDate, 1);
            }

            intent = new Intent();
            intent.putExtra("lastcomment", holder.comment.lastComment);
            // setResult must come before finish for the caller to receive lastcomment.
            holder.comment.setResult(Activity.RESULT_OK, intent);
            intent = new Intent();
            intent.setAction("ANDROID.ACTION.UPDATE_RESTAURANT_ACTION");

            holder.comment.sendBroadcast(intent);
            holder.comment.finish();
        }

    }
}
