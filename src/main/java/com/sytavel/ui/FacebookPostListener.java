/*
 * Reports the result of a Facebook feed web dialog to MemberRecommend as an alert shown through
 * its fragment manager.
 */
package com.sytavel.ui;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.sytavel.util.Logger;
import com.sytavel.widget.CheckAlterDialog;

class FacebookPostListener implements WebDialog.OnCompleteListener {

    final MemberRecommend memberRecommend;

    FacebookPostListener(MemberRecommend recommend) {
        this.memberRecommend = recommend;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        // A null error is not enough for success: the dialog must also return a post_id, otherwise
        // the user closed it without posting and the cancel text is shown.
        if (error == null) {
            // When the story is posted, echo the success
            // and the post Id.
            final String postId = values.getString("post_id");
            Logger.debug("postId-->>" + postId);
            if (postId != null) {
                // Only the success text is localized; the cancel and error texts are fixed English
                // strings.
                CheckAlterDialog.showAlterDialog(memberRecommend.self,
                        memberRecommend.getSupportFragmentManager(),
                        memberRecommend.localize("shareSuccessful"));
            } else {
                CheckAlterDialog.showAlterDialog(memberRecommend.self,
                        memberRecommend.getSupportFragmentManager(), "Publish cancelled");
            }
        } else if (error instanceof FacebookOperationCanceledException) {
            // A cancellation reported as an exception gets the same text as a missing post id; any
            // other exception shows the error text.
            CheckAlterDialog.showAlterDialog(memberRecommend.self,
                    memberRecommend.getSupportFragmentManager(), "Publish cancelled");
        } else {
            CheckAlterDialog.showAlterDialog(memberRecommend.self,
                    memberRecommend.getSupportFragmentManager(), "Error posting story");
        }
    }
}
