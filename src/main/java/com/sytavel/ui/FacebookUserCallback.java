package com.sytavel.ui;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import org.json.JSONException;

class FacebookUserCallback implements Request.GraphUserCallback {

    final LoginActivity activity;

    FacebookUserCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(final GraphUser user, final Response response) {
        // Dismissed first, so it closes even when user is null.
        activity.progressDialog.dismiss();
        // A null user ends here with no further step.
        if (user != null) {
            // 2 marks a Facebook login
            activity.loginType = 2;
            activity.facebookUser = user;
            try {
                activity.loginWithFacebook();
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
