// Stand-in for the Sina Weibo SDK's UsersAPI (not served by any registry): reads a Weibo user's
// profile. No Weibo user is ever signed in here, so it answers, on the main thread, with the
// failure of an unauthorised call.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

    public UsersAPI(Oauth2AccessToken accessToken) {
    }

    /**
     * Ignores uid and the token, which the SDK's show sends to Weibo.
     */
    public void show(long uid, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("not signed in to Weibo"));
            }
        });
    }
}
