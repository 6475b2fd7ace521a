package com.sytavel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.sytavel.ui.twitter.TwitterManager;

import twitter4j.auth.RequestToken;

/**
 * Fetches a fresh Twitter request token in the background, then opens its authentication URL in a
 * browser.
 */
class RequestTokenTask extends AsyncTask<String, Void, RequestToken> {

    final MemberRecommend memberRecommend;

    RequestTokenTask(MemberRecommend recommend) {
        this.memberRecommend = recommend;
    }

    @Override
    protected RequestToken doInBackground(String... args) {
        return fetchRequestToken(args);
    }

    protected void onPostExecute(RequestToken result) {
        onRequestTokenReady(result);
    }
    protected void onRequestTokenReady(RequestToken requestToken) {
        // The loading dialog is dismissed only after the browser starts. An exception, including
        // one from a null token, is only printed and skips the dismissal.
        try {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL()));
            memberRecommend.startActivity(i);

            if (memberRecommend.loadingDialog != null && memberRecommend.loadingDialog.isShowing()) {
                memberRecommend.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reset first, so each share begins a new OAuth flow. AccessTokenTask later reads the request
     * token stored here.
     */
    protected RequestToken fetchRequestToken(String... args) {
        TwitterManager.getInstance().resetInstance();
        return TwitterManager.getInstance().getRequestToken();
    }
}
