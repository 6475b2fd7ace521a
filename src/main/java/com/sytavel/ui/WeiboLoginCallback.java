/*
 * Stores the PlatformInfo from a successful platform login on LoginActivity and only then calls
 * doLogin, so the login sees the new profile; a JSONException is printed and dropped.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PlatformInfo;
import com.sytavel.ui.social.PlatformInfoCallback;

import org.json.JSONException;

class WeiboLoginCallback implements PlatformInfoCallback {

    final LoginActivity loginActivity;

    WeiboLoginCallback(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onLoginSuccess(PlatformInfo platformInfo) {
        loginActivity.platformInfo = platformInfo;
        try {
            loginActivity.doLogin();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
