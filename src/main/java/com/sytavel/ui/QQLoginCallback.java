/*
 * Puts the PlatformInfo from a successful platform login on LoginActivity before calling doLogin,
 * so the login runs with it set; a JSONException is printed and dropped.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PlatformInfo;
import com.sytavel.ui.social.PlatformInfoCallback;

import org.json.JSONException;

class QQLoginCallback implements PlatformInfoCallback {

    final LoginActivity loginActivity;

    QQLoginCallback(LoginActivity activity) {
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
