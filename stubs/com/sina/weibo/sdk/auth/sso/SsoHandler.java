// Stand-in for the Sina Weibo SDK's SsoHandler (not served by any registry): Weibo is not
// installed here, so a sign-in answers, on the main thread, as when the user cancels.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /**
     * Opens nothing; the SDK's authorize starts Weibo or a web sign-in.
     */
    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * No sign-in activity was started, so there is no result to hand on.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
