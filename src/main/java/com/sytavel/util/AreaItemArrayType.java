/*
 * Gson TypeToken that captures the AreaItem[] array type for JSON parsing.
 */
package com.sytavel.util;

import com.google.gson.reflect.TypeToken;
import com.sytavel.ui.models.AreaItem;

final class AreaItemArrayType extends TypeToken<AreaItem[]> {
}
