/*
 * Continues LoginActivity's login by calling doLogin whenever onIndex fires; the index value is
 * ignored, and a JSONException from doLogin is printed and dropped.
 */
package com.sytavel.ui;

import com.sytavel.util.listener.IndexCallback;

import org.json.JSONException;

class GooglePlusLoginCallback implements IndexCallback {

    final LoginActivity loginActivity;

    GooglePlusLoginCallback(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onIndex(int index) {
        try {
            loginActivity.doLogin();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
