/*
 * Receives the Facebook Graph user result for LoginActivity. It always closes the loading dialog
 * first. If a user came back, it records that user and the source type and starts doLogin; a null
 * user ends there.
 */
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
        activity.loadingDialog.dismiss();
        if (user != null) {
            // 2 marks a Facebook login
            activity.sourceType = 2;
            activity.graphUser = user;
            try {
                activity.doLogin();
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
