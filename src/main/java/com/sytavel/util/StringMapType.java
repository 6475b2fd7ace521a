/*
 * Gson TypeToken that captures Map<String, String> for decoding string-pair JSON objects.
 */
package com.sytavel.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class StringMapType extends TypeToken<Map<String, String>> {
}
