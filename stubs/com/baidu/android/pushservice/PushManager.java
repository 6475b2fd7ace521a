// Stand-in for the Baidu Push SDK's PushManager (not served by any registry): there is no push
// service here, so starting work binds nothing; it only records that push work was asked for.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {

    private static boolean pushEnabled;

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        // Binds nothing, unlike the SDK, which starts its push service.
        pushEnabled = true;
    }

    public static void resumeWork(Context context) {
        pushEnabled = true;
    }

    public static boolean isPushEnabled(Context context) {
        return pushEnabled;
    }
}
