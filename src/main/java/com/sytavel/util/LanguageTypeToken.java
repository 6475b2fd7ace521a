/*
 * Captures the generic type ArrayMap<String, String> for Gson as a TypeToken subclass. The
 * LanguageManager it holds is stored but never read by this class.
 */
package com.sytavel.util;

import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

class LanguageTypeToken extends TypeToken<ArrayMap<String, String>> {

    final LanguageManager languageManager;

    LanguageTypeToken(LanguageManager languageManager) {
        this.languageManager = languageManager;
    }
}
