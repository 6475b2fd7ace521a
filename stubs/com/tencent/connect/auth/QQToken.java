// Stand-in for the Tencent QQ SDK's QQToken (not served by any registry): the app id; there is
// never a signed-in user here.
package com.tencent.connect.auth;

public class QQToken {

    /**
     * Holds only the app id; the SDK's QQToken also keeps access token and openid.
     */
    final String appId;

    QQToken(String appId) {
        this.appId = appId;
    }
}
