// Stand-in for the Baidu Frontia SDK's FrontiaApplication (not served by any registry): a plain
// Application base; the SDK's own set-up is not needed here.
package com.baidu.frontia;

import android.app.Application;

/**
 * Empty, so no SDK initialisation runs.
 */
public class FrontiaApplication extends Application {
}
