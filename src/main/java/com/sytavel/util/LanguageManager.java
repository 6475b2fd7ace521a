/*
 * Keeps the UI language choice and its string tables in the LANGUAGE_TYPE SharedPreferences file,
 * and serves the loaded table through static lookups. setupLocale picks a default type from the
 * system locale on first run, then loadLanguageData fills the static langData map that getText and
 * getTexts read. When the app version code changes, the bundled language.json is copied into
 * preferences under the CHS, CHT and ENG keys. Later launches read those keys, so tables stored
 * there through saveString take effect. The type code, its display name and each table's JSON
 * share one preferences file.
 */
package com.sytavel.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.sytavel.UIApplication;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageManager {

    private SharedPreferences prefs;
    /**
     * Static, so every caller shares one table. A successful load replaces it whole; a failed load
     * leaves it unchanged.
     */
    private static ArrayMap<String, String> langData;
    private static LanguageManager instance;

    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    private LanguageManager() {
        getPreferences();
    }

    public void setupLocale() {
        // 如果沒有則設置默認語言
        if (!getPreferences().contains("LANGUAGE_TYPE")) {
            // The system locale is lowercased as language-country: zh_CN gives "zh-cn" and selects
            // CHS. Every other locale, English ones included, falls back to CHT.
            String lang = (Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).toLowerCase();
            Resources resources = UIApplication.getInstance().getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();

            if (lang.equals("zh-cn")) {
                getInstance().saveLanguageType("CHS");
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else {
                getInstance().saveLanguageType("CHT");
                config.locale = Locale.TAIWAN;
            }
            // 更新配置
            resources.updateConfiguration(config, dm);
        }
        // 加載語言包
        loadLanguageData();
    }

    public SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = UIApplication.getInstance().getSharedPreferences("LANGUAGE_TYPE", Activity.MODE_PRIVATE);
        }
        return prefs;
    }

    @SuppressWarnings("unchecked")
    public void loadLanguageData() {
        try {
            String languageType = this.getLanguageType();
            String languageData = null;

            // 第一次安裝默認字串，需要從Asset讀取
            if ("CHT".equals(languageType) || "CHS".equals(languageType) || "ENG".equals(languageType)) {
                // The asset is reread only when the app's version code differs from the one stored
                // in UserPrefs. The new code is stored before parsing, so if parsing fails, the
                // next launch skips the asset and reads whatever the preferences hold.
                if (UIApplication.getInstance().getVersionCode() != UserPrefs.getVersionCode()) {
                    // 第一次安装或更新
                    UserPrefs.setVersionCode(UIApplication.getInstance().getVersionCode());
                    String data = FileStorage.readAsset("language.json");
                    JSONObject jsonObj = new JSONObject(data);
                    // Each language section is stored as its JSON text. jsonObj.get throws if a
                    // section is missing, which aborts the whole load.
                    String chs = String.valueOf(jsonObj.get("CHS"));
                    String cht = String.valueOf(jsonObj.get("CHT"));
                    String eng = String.valueOf(jsonObj.get("ENG"));
                    // Only CHS, CHT and ENG reach this point, so any type other than CHS or CHT is
                    // ENG.
                    languageData = "CHS".equals(languageType) ? chs : ("CHT".equals(languageType) ? cht : eng);
                    saveString("CHS", chs);
                    saveString("CHT", cht);
                    saveString("ENG", eng);
                } else {
                    // The locale is updated only when a stored table exists for the current type.
                    // Otherwise languageData stays null, and this call loads no table.
                    if (("CHS".equals(languageType) && getPreferences().contains("CHS"))
                        || ("CHT".equals(languageType) && getPreferences().contains("CHT"))
                        || ("ENG".equals(languageType) && getPreferences().contains("ENG"))) {
                        Resources resources = UIApplication.getInstance().getResources();
                        Configuration config = resources.getConfiguration();
                        DisplayMetrics dm = resources.getDisplayMetrics();
                        if ("CHS".equals(languageType)) {
                            languageData = getLanguageData("CHS");
                            config.locale = Locale.SIMPLIFIED_CHINESE;
                        } else if ("CHT".equals(languageType)) {
                            languageData = getLanguageData("CHT");
                            config.locale = Locale.TAIWAN;
                        } else {
                            languageData = getLanguageData("ENG");
                            config.locale = Locale.ENGLISH;
                        }
                        // 更新配置
                        resources.updateConfiguration(config, dm);
                    }
                }
            } else {
                // Any other type, including the empty default when none was saved, is read
                // directly from preferences under its own key. A type with no stored table yields
                // "", so no table is loaded.
                languageData = getLanguageData(languageType);
            }

            JSONObject jsonObj = new JSONObject(languageData);
            // LanguageTypeToken supplies the generic ArrayMap<String, String> type so that Gson
            // builds the map from the langData object.
            langData = (ArrayMap<String, String>) new Gson().fromJson(jsonObj.getJSONObject("langData").toString(),
                new LanguageTypeToken(this).getType());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getText(String key) {
        if (langData == null) {
            // Before a successful load every key returns the empty string; after a load, an
            // unknown key returns null.
            return "";
        }
        String text = langData.get(key);
        return text;
    }

    public static String getTexts(String... keys) {
        if (keys == null || keys.length <= 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (String k : keys) {
            // One-character arguments are appended as they are, so separators can be mixed in:
            // getTexts("k1", ":", "k2") gives text1 + ":" + text2. A null argument throws, and a
            // missing key appends "null".
            if (k.length() == 1) {
                sb.append(k);
            } else {
                sb.append(getText(k));
            }
        }
        return sb.toString();
    }

    public void saveLanguageType(String languageType) {
        Editor editor = getPreferences().edit();
        editor.putString("LANGUAGE_TYPE", languageType);
        editor.commit();
    }

    public String getLanguageType() {
        SharedPreferences prefs = getPreferences();
        return prefs.getString("LANGUAGE_TYPE", "");
    }

    public void saveLanguageTypeName(String languageTypeName) {
        Editor editor = getPreferences().edit();
        editor.putString("LANGUAGE_TYPE_NAME", languageTypeName);
        editor.commit();
    }

    public String getLanguageTypeName() {
        SharedPreferences prefs = getPreferences();
        return prefs.getString("LANGUAGE_TYPE_NAME", "");
    }

    public void saveString(String key, String value) {
        Editor editor = getPreferences().edit();
        // Calling toString() on a null value throws before anything is stored.
        editor.putString(key, value.toString());
        editor.commit();
    }

    public String getLanguageData(String languageType) {
        SharedPreferences prefs = getPreferences();
        // Returns "" when the type has no stored table.
        return prefs.getString(languageType, "");
    }

    public String getLangVersion(String languageType) {
        SharedPreferences prefs = getPreferences();
        String languageData = prefs.getString(languageType, "");
        try {
            JSONObject jsonObj = new JSONObject(languageData);
            // Reads langVersion from the stored table. A missing table or a missing key falls back
            // to "1.0.0".
            return jsonObj.getString("langVersion");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }
}
