/*
 * Opens TwitterLogin's request-token authentication URL with a view intent from LoginActivity; any
 * failure, including a null token, is printed and ignored. DeepLinkLoginTask later reads the
 * request token from TwitterLogin when the callback reopens the activity.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.net.Uri;

import com.sytavel.ui.social.TwitterLogin;

class ThreadRunnable implements Runnable {

    final LoginActivity loginActivity;

    ThreadRunnable(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void run() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(TwitterLogin.getInstance().getRequestToken().getAuthenticationURL()));
            loginActivity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
