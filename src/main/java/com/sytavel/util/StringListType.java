/*
 * Gson TypeToken for ArrayList<String>, used by UserPrefs.getStringList to decode lists.
 */
package com.sytavel.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StringListType extends TypeToken<ArrayList<String>> {
}
