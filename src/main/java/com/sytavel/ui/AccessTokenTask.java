/*
 * Exchanges an OAuth verifier for a Twitter access token on a background thread, then passes the
 * token and secret to ShareTweetTask on the main thread. doInBackground delegates to
 * fetchAccessToken, which takes the Twitter client and the request token from TwitterManager, so a
 * request token must already be stored there before this task runs.
 */
package com.sytavel.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sytavel.ui.twitter.TwitterManager;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

class AccessTokenTask extends AsyncTask<String, String, String[]> {

    final MemberRecommend memberRecommend;

    AccessTokenTask(MemberRecommend recommend) {
        this.memberRecommend = recommend;
    }

    @Override
    protected String[] doInBackground(String[] oauth2Verifier) {
        return fetchAccessToken(oauth2Verifier);
    }

    protected void onPostExecute(String[] token) {
        startShareTask(token);
    }

    protected void startShareTask(String[] token) {
        new ShareTweetTask(memberRecommend).execute(token);
    }
    
    protected String[] fetchAccessToken(String... oauth2Verifier) {
        // Stays null when the array is null, its first entry is empty, or the exchange throws a
        // TwitterException; onPostExecute still starts ShareTweetTask with that null.
        String[] token = null;
        if (oauth2Verifier != null && !TextUtils.isEmpty(oauth2Verifier[0])) {
            Twitter twitter = TwitterManager.getInstance().getTwitter();
            RequestToken requestToken = TwitterManager.getInstance().getRequestToken();
            try {
                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauth2Verifier[0]);
                token = new String[] {accessToken.getToken(), accessToken.getTokenSecret()};

            } catch (TwitterException e) {
                e.printStackTrace();
            }
        } else {
            token = null;
        }
        return token;
    }
}
