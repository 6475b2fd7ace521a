/*
 * Background task that posts the recommendation's share content to Twitter through twitter4j and
 * then reports the outcome. The two string arguments are the access token and token secret. A null
 * argument array or a TwitterException yields false. Back on the main thread, a success or failure
 * alert is shown unless the screen is finishing.
 */
package com.sytavel.ui;

import android.os.AsyncTask;

import com.sytavel.ui.twitter.TwitterManager;
import com.sytavel.widget.CheckAlterDialog;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class ShareTweetTask extends AsyncTask<String, Void, Boolean>{
    final MemberRecommend recommend;

    ShareTweetTask(MemberRecommend memberRecommend) {
        recommend = memberRecommend;
    }

    @Override
    protected Boolean doInBackground(String... arg) {
        return shareTweet(arg);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showShareResult(result);
    }

    // showing tweet share result.
    protected void showShareResult(Boolean result) {
        if (result) {
            // The isFinishing check avoids showing a fragment dialog on an activity that is
            // closing.
            if (!recommend.isFinishing()) {
                CheckAlterDialog.showAlterDialog(recommend.self,
                        recommend.getSupportFragmentManager(),
                        recommend.localize("shareSuccessful"));
            }
        } else {
            if (!recommend.isFinishing()) {
                CheckAlterDialog.showAlterDialog(recommend.self,
                        recommend.getSupportFragmentManager(),
                        recommend.localize("shareFailed"));
            }
        }
    }

    // post the share content as a status on Twitter
    protected Boolean shareTweet(String... arg) {
        try {
            if (arg == null) {
                return false;
            } else {
                // Expects at least two arguments, the token first and the secret second.
                AccessToken token = new AccessToken(arg[0], arg[1]);
                TwitterManager.getInstance().getFactory().
                        getInstance(token).
                        updateStatus(recommend.shareContent);
                return true;
            }
        } catch (TwitterException e) {
            e.printStackTrace();
            if (recommend.loadingDialog != null
                    && recommend.loadingDialog.isShowing()) {
                recommend.loadingDialog.dismiss();
            }

            return false;
        }
    }
}
