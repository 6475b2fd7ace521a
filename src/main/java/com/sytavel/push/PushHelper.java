/*
 * Static helpers for the push SDK. initPush starts the push service with an API key read from the
 * application's manifest meta-data, and readMetaData performs that lookup. setBindFlag records in
 * default SharedPreferences whether binding succeeded; the push receiver sets it on bind and
 * clears it on unbind.
 */
package com.sytavel.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class PushHelper {
    /**
     * 初始化推送服务
     *
     * @param context 上下文
     */
    public static void initPush(Context context) {
        // The key is read at each start; if it is absent, readMetaData yields null and that null
        // is passed to startWork.
        com.baidu.android.pushservice.PushManager.startWork(
                context,
                0,
                readMetaData(context, "baidu_push_api_key"));
    }
    /**
     * 通过AndroidManifest.xml中的meta-data应用自己设置的key相关属性 例如api key
     * @param context
     * @param key  从AndroidManifest.xml中读取的meta-data的key值，这里是baidu_push_api_key
     * @return 返回相应的属性值
     */
    public static String readMetaData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }

        String value = null;
        // Null comes back for null arguments, an unknown package name (the exception is
        // swallowed), a missing meta-data bundle, or no entry under the key.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle bundle = ai.metaData;
                if (bundle != null) {
                    value = bundle.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return value;
    }
    /**
     * 进行绑定后（即调用了startWork之后），下次是否需要再绑定一次
     *
     * @param context
     * @param isBinded
     */
    public static void setBindFlag(Context context, boolean isBinded) {
        String bind_falg = isBinded ? "ok" : "not";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_flag", bind_falg);
        // commit writes synchronously on the calling thread; the flag is the string "ok" or "not"
        // under "bind_flag", not a boolean.
        editor.commit();
    }
}
