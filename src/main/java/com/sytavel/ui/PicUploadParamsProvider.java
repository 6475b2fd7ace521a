/*
 * Builds the JSON body for uploading one comment picture: type "comment", actType "ajaxImage", and
 * a "pics" array holding one object whose "data" is the picture file compressed to Base64.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.CommentAddPicInfo;
import com.sytavel.util.JsonParamsBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PicUploadParamsProvider implements JsonParamsBuilder {

    final ShortComment comment;
    final CommentAddPicInfo              info;

    PicUploadParamsProvider(ShortComment comment, CommentAddPicInfo info) {
        this.comment = comment;
        this.info = info;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("type", "comment");
            params.put("actType", "ajaxImage");
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("data", com.sytavel.util.ImageUtils.compressFileToBase64(info.getImageUrlUpload()));
            array.put(obj);
            params.put("pics", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
