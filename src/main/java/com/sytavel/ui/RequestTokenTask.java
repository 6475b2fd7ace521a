/*
 * Starts a Twitter share for MemberRecommend. The background step resets TwitterManager and
 * fetches a new request token. The main-thread step then opens that token's authentication URL
 * with a view intent and dismisses the activity's loading dialog.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.sytavel.ui.twitter.TwitterManager;
import com.sytavel.widget.CheckAlterDialog;

import twitter4j.auth.RequestToken;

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
        // The loading dialog is dismissed whether or not the browser starts. A failure, including
        // a null token, shows the share failure.
        try {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL()));
            memberRecommend.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure alert is skipped once the activity is finishing.
            if (!memberRecommend.isFinishing()) {
                CheckAlterDialog.showAlterDialog(memberRecommend.self,
                        memberRecommend.getSupportFragmentManager(),
                        memberRecommend.localize("shareFailed"));
            }
        }
        if (memberRecommend.loadingDialog != null && memberRecommend.loadingDialog.isShowing()) {
            memberRecommend.loadingDialog.dismiss();
        }
    }
    protected RequestToken fetchRequestToken(String... args) {
        // The reset runs before each fetch; AccessTokenTask later reads its request token from
        // TwitterManager as well.
        TwitterManager.getInstance().resetInstance();
        return TwitterManager.getInstance().getRequestToken();
    }
}
