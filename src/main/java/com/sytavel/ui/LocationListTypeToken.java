/*
 * Captures the generic type ArrayList<LocationInfo> so that Gson can deserialize JSON into a list
 * of that type.
 */
package com.sytavel.ui;

import com.google.gson.reflect.TypeToken;
import com.sytavel.ui.models.LocationInfo;

import java.util.ArrayList;

class LocationListTypeToken extends TypeToken<ArrayList<LocationInfo>> {

    final BaseMaps maps;

    LocationListTypeToken(BaseMaps maps) {
        this.maps = maps;
    }
}
