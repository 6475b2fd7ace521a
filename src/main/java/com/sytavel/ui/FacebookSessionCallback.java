/*
 * Watches a Facebook session for MemberRecommend. Once the state is opened, it sends an
 * asynchronous current-user request whose answer FacebookUserCallback2 turns into a feed share.
 */
package com.sytavel.ui;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {

    final MemberRecommend memberRecommend;

    FacebookSessionCallback(MemberRecommend recommend) {
        this.memberRecommend = recommend;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Any other state does nothing, even when an exception is passed in.
        if (state.isOpened()) {
            Request.newMeRequest(session, new FacebookUserCallback2(this))
                    .executeAsync();
        }

    }
}
