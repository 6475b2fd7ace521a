// Stand-in for the Sina Weibo SDK's Oauth2AccessToken (not served by any registry): a Weibo access
// token and the time it expires.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String token = "";
    private long expiresTime;

    /**
     * From a sign-in answer: "access_token" and "expires_in" (seconds from now).
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (values != null) {
            // Only the token and expiry are read; the SDK's token also keeps the answer's uid and
            // refresh_token.
            String token = values.getString("access_token");
            accessToken.token = token == null ? "" : token;
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            }
        }
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
