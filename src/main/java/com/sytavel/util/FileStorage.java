/*
 * Writes debug output files under AppConfig.appDir and reads text assets bundled with the app.
 * init must run first: it turns AppConfig.debugMode off when external storage is not mounted and,
 * in debug mode, sets appFilePath and creates the directory. writeBytes and writeObject write only
 * while debugMode is on. They go through openOutputStream and createFile, which records the target
 * in lastFilePath. Failures are swallowed, and the writers report them only through a false
 * result.
 */
package com.sytavel.util;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.sytavel.AppConfig;
import com.sytavel.UIApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileStorage {

    /** 如果在debug模式下則輸出文件到指定目錄 */
    private static String appFilePath = null;

    public static void init() {
        // This clears the global AppConfig.debugMode flag, so every other reader of that flag also
        // sees debugging as disabled once storage is found unmounted.
        if (AppConfig.debugMode && !isSdCardMounted()) {
            AppConfig.debugMode = false;
        }
        // appFilePath is set only once, so later init calls keep the first directory.
        if (AppConfig.debugMode && appFilePath == null) {
            appFilePath = AppConfig.appDir;
            File appFile = new File(appFilePath);
            if (!appFile.exists()) {
                appFile.mkdirs();
            }
            log("appFilePathInSDCard:" + appFilePath);
        }
    }

    /**
     * 方法：SD卡是否可用的方法 返回值：true(可用) false(不可用)
     */
    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 存在
            return true;
        } else {
            // 不存在
            return false;
        }
    }

    private static File createFile(String fileName) {
        File res = null;
        try {
            File appFile = new File(appFilePath);
            if (!appFile.exists()) {
                // 判斷目錄是否存在
                appFile.mkdirs(); // 建立目錄
            }

            // The name is joined without a separator, so appFilePath must end with one: "/x/" plus
            // "a.txt" gives "/x/a.txt", but "/x" would give "/xa.txt".
            File file = new File(CommonUtils.concat(appFilePath, fileName));

            lastFilePath = null;
            // Set before the file is created, so lastFilePath can point to a file whose creation
            // then failed.
            lastFilePath = CommonUtils.concat(appFilePath, fileName);

            if (!file.exists()) {
                file.createNewFile();
            }
            res = file;
        } catch (Exception ex) {
        }
        // Any failure returns null; FileOutputStream then fails on it, and openOutputStream ends
        // up returning null.
        return res;
    }

    // 最後一次創建的文件路徑
    private static String lastFilePath = null;

    public static String getLastFilePath() {
        return lastFilePath;
    }

    private static FileOutputStream openOutputStream(String fileName, int mode) {
        FileOutputStream fos = null;
        try {
            // Only Context.MODE_APPEND appends; any other mode value truncates the file.
            fos = new FileOutputStream(createFile(fileName), mode == Context.MODE_APPEND);
        } catch (Exception ex) {
        }
        return fos;
    }

    public static boolean writeBytes(byte[] data, String fileName, int mode) {
        boolean ret = false;
        if (data != null) {
            FileOutputStream fos = null;
            try {
                if (AppConfig.debugMode) {
                    fos = openOutputStream(fileName, mode);
                }

                if (fos != null) {
                    fos.write(data);
                }

                // True only when a stream was opened and the write did not throw. With debugMode
                // off, the data is dropped and false is returned.
                ret = fos != null;
            } catch (Exception ex) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return ret;
    }

    public static boolean writeObject(Object obj, String fileName, int mode) {
        boolean ret = false;
        if (obj != null) {
            FileOutputStream fos = null;
            try {
                if (AppConfig.debugMode) {
                    fos = openOutputStream(fileName, mode);
                }
                if (fos != null) {
                    // The object is serialized to JSON with a new Gson on each call, then encoded
                    // with the platform default charset.
                    fos.write(new Gson().toJson(obj).getBytes());
                }
                ret = fos != null;
            } catch (Exception ex) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return ret;
    }

    private static void log(String m) {
        System.out.println(m);
    }

    public static String readAsset(String filename) {
        try {
            InputStream is = UIApplication.getInstance().getResources().getAssets().open(filename);

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without their line breaks: an asset with the lines "{" and "}"
                // yields "{}". If the asset cannot be opened or read, the method returns null.
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
