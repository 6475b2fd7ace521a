// Stand-in for the Sina Weibo SDK's RequestListener (not served by any registry): the answer of a
// Weibo open-API call, as JSON text, or its failure.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
