// Stand-in for the Tencent QQ SDK's UserInfo (not served by any registry): reads the signed-in
// user's profile. There is never a signed-in QQ user here, so it answers, on the main thread, as
// when the user cancels.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /**
     * Ignores the token, which the SDK uses to request the profile.
     */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
