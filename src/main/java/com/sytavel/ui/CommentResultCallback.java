/*
 * Handles the reply to sending a comment. It closes the loading dialog if it is showing, then
 * shows an alert whose text comes from the reply. ShortCommentDoneClick receives the button press
 * along with the reply.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;

class CommentResultCallback implements ResponseListener<ModelUtil> {

    final ShortComment comment;

    CommentResultCallback(ShortComment comment) {
        this.comment = comment;
    }

    @Override
    public void onResponse(ModelUtil response, VolleyError error) {
        if (comment.loadingDialog != null
                && comment.loadingDialog.isShowing()) {
            comment.loadingDialog.dismiss();
        }
        // The text is chosen in order: the server's alertMsg if it is non-empty, then the success
        // text if the key is 200, then the no-network text. For example, key 200 with an empty
        // alertMsg shows the success text, and a null response always shows no-network.
        CheckAlterDialog dialog = CheckAlterDialog
            .createAlterDialog(
                comment.activity,
                145,
                (response != null && !TextUtils
                    .isEmpty(response.getAlertMsg()))
                    ? response.getAlertMsg()
                    : (response != null && response
                        .getKey() == 200)
                            ? comment
                                .localize("detailViewControlerCommentSuccessful")
                            : comment.localize("noNetwork"));
        // The response is passed on even when it is null, so the click handler must cope with
        // null.
        dialog.setClickListener(new ShortCommentDoneClick(this, response));
        dialog.show(comment.getSupportFragmentManager(),
            "NOT_NEGATIVE_ALTER_DIALOG");
    }
}
