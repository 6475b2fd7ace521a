/*
 * On key 200, reads data[0].key from the raw JSON of a reply and stores it on the picture's info.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.CommentAddPicInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ParseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PicKeyCallback implements ParseCallback<ModelUtil> {

    final ShortComment         comment;
    final CommentAddPicInfo    info;

    PicKeyCallback(ShortComment comment, CommentAddPicInfo info) {
        this.comment = comment;
        this.info = info;
    }

    @Override
    public void onParsed(ModelUtil result, JSONObject jobj) {
        if (result != null
                && result.getKey() == 200) {
            try {
                // A missing "data", an empty array or a missing "key" throws JSONException. The
                // exception is printed and the info's key is left unset.
                JSONArray dataArr = jobj.getJSONArray("data");
                JSONObject dataJson = dataArr.getJSONObject(0);
                info.setKey(dataJson.getString("key"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
