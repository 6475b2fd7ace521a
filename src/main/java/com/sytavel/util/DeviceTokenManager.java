/*
 * Builds a device identifier by joining the Wi-Fi MAC address, the IMEI plus SIM serial, the
 * Android ID and the package name, then hashing the result to an MD5 hex string. When none of the
 * hardware identifiers can be read, it falls back to a random UUID-based token kept in two stores:
 * a file on external storage and SharedPreferences. getDeviceId reconciles the two stores so that
 * later calls return the same token. The singleton has no instance fields; the persisted token
 * lives only in those two stores.
 */
package com.sytavel.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sytavel.UIApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 設備Token管理
 */
public class DeviceTokenManager {

    private static DeviceTokenManager instance;

    public static DeviceTokenManager getInstance() {
        if (instance == null) {
            instance = new DeviceTokenManager();
        }
        return instance;
    }

    /**
     * 獲得設備唯一值
     */
    public String getDeviceId() {
        // Any of these sources may return null, and every non-null one goes into the hash, so the
        // token changes when one of them changes, for example when the SIM is swapped.
        UIApplication context = UIApplication.getInstance();
        // 獲得設備MAC地址
        String mac = getMacAddress2(context);
        // 獲得設備IMEI和SIM卡序列號
        String telephone = getTelephonyId(context);
        // 獲得應用包名
        String packageName = getPackageName(context);
        // 獲得設備Android_id
        String androidId = getAndroidId(context);
        StringBuffer bf = new StringBuffer();
        if (mac != null) {
            bf.append(mac);
        }
        if (telephone != null) {
            bf.append(telephone);
        }
        if (androidId != null) {
            bf.append(androidId);
        }

        String deviceToken = null;
        // The stored-token path runs only when the MAC, telephony id and Android ID are all null;
        // the package name is not part of this check.
        if (bf.length() == 0) {
            String tmpDeviceToken = readTokenFile();
            String tmpDeviceToken2 = readTokenFromPrefs(context);
            // The preferences copy wins. When neither store has a token, a new one is created and
            // written to both. When only the file has one, it is copied into the preferences. When
            // the preferences have one, the file is rewritten if it differs or is missing, and the
            // preferences value is returned.
            if (tmpDeviceToken2 == null && tmpDeviceToken == null) {
                // 取不到設備的MAC、SIM信息、AndroidId時
                // 產生隨機數,並保存,作為device_token的唯一值
                bf.append(UUID.randomUUID().toString());
                deviceToken = md5(bf.toString());

                writeTokenFile(deviceToken);
                saveTokenToPrefs(context, deviceToken);
                return deviceToken;
            } else if (tmpDeviceToken2 == null && tmpDeviceToken != null) {
                saveTokenToPrefs(context, tmpDeviceToken);
                return tmpDeviceToken;
            } else if (tmpDeviceToken2 != null) {
                if (!tmpDeviceToken2.equals(tmpDeviceToken)) {
                    writeTokenFile(tmpDeviceToken2);
                }
                return tmpDeviceToken2;
            }
        }
        // Reached only when at least one hardware identifier was found, because every branch above
        // returns. The package name is appended last, and a null package name adds the text
        // "null".
        bf.append(packageName);
        // A token built from hardware identifiers is recomputed on each call and is not saved to
        // either store.
        deviceToken = md5(bf.toString());

        return deviceToken;
    }

    /**
     * AndroidId
     */
    private String getAndroidId(Context c) {
        ContentResolver cr = c.getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    /**
     * 獲得設備的MAC地址
     */
    private String getMacAddress2(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 獲得設備IMEI和SIM卡序列號
     */
    private String getTelephonyId(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // If the IMEI is null but the SIM serial is not, the result is "null" followed by the
        // serial. If both are null, the method returns null.
        String imei = telManager.getDeviceId(); // 取出IMEI
        String imsi = telManager.getSimSerialNumber(); // 取出SIM卡序列號
        String mDeviceId = imei;
        if (imsi != null) {
            mDeviceId = mDeviceId + imsi;
        }
        return mDeviceId;
    }

    /**
     * 獲得手機包名
     */
    private static String getPackageName(Context context) {
        String packageName = null;
        try {
            // Looks up the package info of the context's own package. On failure it prints the
            // trace and returns null.
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Resolved once when the class loads, so the token directory path stays fixed for the life of
     * the process.
     */
    private static final File externalStorageDir = Environment.getExternalStorageDirectory();

    private final static String tokenDirPath = externalStorageDir + "/york_it/project/ordering/";

    /**
     * 將產生的device_token保存到sdcard
     */
    private static void writeTokenFile(String deviceToken) {
        try {
            // The file is written only while external storage is mounted. Otherwise nothing
            // happens, and only the preferences copy exists.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dirsPath = new File(tokenDirPath);
                if (!dirsPath.exists()) { // 判斷目錄是否存在
                    dirsPath.mkdirs(); // 建立目錄
                }
                File file = new File(tokenDirPath, "Device_token.txt");
                if (!file.exists()) { // 判斷目錄下是否存在指定文件
                    file.createNewFile(); // 創建文件
                }
                // Opening without append replaces any previous content, so the file holds a single
                // token.
                OutputStream os = new FileOutputStream(file);
                byte[] buff = deviceToken.getBytes();
                os.write(buff);
                os.flush();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 讀取保存在sdcard下的device_token
     */
    private static String readTokenFile() {
        String deviceToken = null;
        try {
            File file = new File(tokenDirPath, "Device_token.txt");
            if (file.exists()) {
                InputStream is = new FileInputStream(file);
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                // Only the first line is read and trimmed. An empty file yields null, while a
                // blank first line yields an empty string.
                deviceToken = bf.readLine();
                if (deviceToken != null) {
                    deviceToken = deviceToken.trim();
                }
                is.close();
                bf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceToken;
    }

    /**
     * 將device_token保存到app目錄下
     */
    private static void saveTokenToPrefs(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("device_Token", 0).edit();
        editor.putString("device_Token", token);
        editor.commit();
    }

    /**
     * 讀取保存在app目錄下的device_token
     */
    private static String readTokenFromPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_Token", 0);
        String deviceToken = prefs.getString("device_Token", null);
        // A stored empty string is reported as null, so getDeviceId treats it as a missing token.
        if (deviceToken != null && !deviceToken.equals("")) {
            return deviceToken;
        } else {
            return null;
        }
    }

    private static String md5(String source) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 計算md5函數
            char[] temp = source.toCharArray();
            // Each char is cast to a byte, which keeps only its low 8 bits, so characters above
            // U+00FF lose their high byte before hashing. ASCII input is hashed as its plain ASCII
            // bytes.
            byte origin_bytes[] = new byte[source.toCharArray().length];
            for (int i = 0; i < temp.length; i++) {
                int tmpInt = (int) temp[i];
                origin_bytes[i] = (byte) tmpInt;
            }
            // 用MD5 算出來的結果會是16个Byte
            md.update(origin_bytes);
            byte encrypted[] = md.digest();
            // Each of the 16 digest bytes is masked to 0–255 and written as two hex digits, with a
            // leading 0 below 16 (0x0A becomes "0a"), giving 32 characters.
            for (int i = 0; i < encrypted.length; i++) {
                int v = encrypted[i] & 0xFF;
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
        } catch (Exception e) {
            // An exception here, for example from a null source, leaves sb empty, so an empty
            // string is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
