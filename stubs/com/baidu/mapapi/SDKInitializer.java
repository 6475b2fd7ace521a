// Stand-in for the Baidu Map SDK's SDKInitializer (not served by any registry): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    /**
     * Empty; the SDK initialises its map engine here.
     */
    public static void initialize(Context context) {
    }
}
