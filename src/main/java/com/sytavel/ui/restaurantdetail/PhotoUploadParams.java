/*
 * Builds the JSON body for uploading a shop picture, with the shop id and the user's mobile and
 * email taken from UserPrefs.
 */
package com.sytavel.ui.restaurantdetail;

import android.text.TextUtils;

import com.sytavel.util.ImageUtils;
import com.sytavel.util.JsonParamsBuilder;
import com.sytavel.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoUploadParams implements JsonParamsBuilder {

    final Photos photos;

    PhotoUploadParams(Photos p) {
        photos = p;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("type", "shopPic");
            params.put("shopid", photos.shopId);
            params.put("mobile", UserPrefs.getMobile());
            params.put("email", UserPrefs.getEmail());
            // The path comes from the static Photos.lastPhotoPath, so it must be set before this
            // runs. An empty path leaves out the pics key; a set path adds a one-element array
            // whose data is the compressed file in Base64.
            if (!TextUtils.isEmpty(Photos.lastPhotoPath)) {
                JSONArray picArray = new JSONArray();
                JSONObject bitmapObject = new JSONObject();
                bitmapObject.put("data", ImageUtils.compressFileToBase64(Photos.lastPhotoPath));
                picArray.put(bitmapObject);
                params.put("pics", picArray);
            }

        } catch (JSONException e) {
            // The keys put before the failure are still returned.
            e.printStackTrace();
        }

        return params;
    }

}
