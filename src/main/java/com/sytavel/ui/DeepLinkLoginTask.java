/*
 * Completes a Twitter sign-in when LoginActivity is opened with the callback URL. The background
 * step reads the activity's intent data, exchanges the oauth_verifier for an access token using
 * the request token kept by TwitterLogin, and looks up that user. It stores the token and user on
 * a fresh PlatformInfo held by the activity. onPostExecute hands the result to onUserInfoLoaded,
 * which runs the superclass's post-execute step before deciding whether to log in.
 */
package com.sytavel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sytavel.ui.models.PlatformInfo;
import com.sytavel.ui.social.TwitterLogin;
import com.sytavel.util.DialogAsyncTask;

import org.json.JSONException;

import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class DeepLinkLoginTask extends DialogAsyncTask<String, Void, PlatformInfo> {

    final LoginActivity loginActivity;

    public DeepLinkLoginTask(LoginActivity activity, Context context) {
        super(context);
        this.loginActivity = activity;
    }

    @Override
    protected PlatformInfo doInBackground(String... args) {
        Intent intent = loginActivity.getIntent();
        Uri uri = intent.getData();

        // Without data, or with any other URL, platformInfo is left as it was, so the return value
        // is whatever the activity already held, possibly null.
        if (uri != null && uri.toString().startsWith(TwitterLogin.callbackUrl)) {
            // oAuth verifier

            loginActivity.platformInfo = new PlatformInfo();

            String verifier = uri
                    .getQueryParameter("oauth_verifier");
            String auth_token = uri
                    .getQueryParameter("oauth_token");
            loginActivity.platformInfo.oauto_token = auth_token;

            try {
                // Get the access token

                RequestToken requestToken = TwitterLogin.getInstance().getRequestToken();
                AccessToken accessToken = TwitterLogin.getInstance().getTwitter().getOAuthAccessToken(requestToken, verifier);

                // Create twitter request for verifying the user
                // credentials

                User user = TwitterLogin.getInstance().getTwitter().showUser(accessToken.getUserId());
                // Both branches only print; the user is stored the same way either way.
                if (user.getStatus() != null) {
                    System.out.println("@" + user.getScreenName() + " - "
                            + user.getStatus().getText());
                } else {
                    System.out.println("@" + user.getScreenName() + "    "
                            + user.getId() + "    " + accessToken.getUserId());
                }
                loginActivity.platformInfo.user = user;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return  loginActivity.platformInfo;
    }

    protected void onPostExecute(PlatformInfo info) {
        onUserInfoLoaded(info);
    }

    /**
     * Sets sourceType to 3 and continues the login once the exchange gave a user; a denied or
     * failed exchange ends the sign-in there, as a cancel does.
     */
    protected void onUserInfoLoaded(PlatformInfo info) {
        super.onPostExecute(info);
        loginActivity.sourceType = 3;
        if (info == null || info.user == null) {
            return;
        }
        try {
            loginActivity.doLogin();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
