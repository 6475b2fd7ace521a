/*
 * Facebook session status callback that passes each session, state and exception straight to
 * LoginActivity.onSessionStateChange.
 */
package com.sytavel.ui;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {

    final LoginActivity activity;

    SessionStatusCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(final Session session, final SessionState state, final Exception exception) {
        activity.onSessionStateChange(session, state, exception);
    }
}
