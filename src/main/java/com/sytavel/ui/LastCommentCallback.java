/*
 * Loads the user's previous comment into ShortComment.lastComment, but only for reviewType 0 and
 * key 200. The "userLastcomment" object under "data" is turned back into a string and parsed into
 * a UserLastcomment. JSON or IO errors are printed and leave lastComment as it was.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.UserLastcomment;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LastCommentCallback implements ParseCallback<ModelUtil> {
    
    final ShortComment comment;
    
    LastCommentCallback(ShortComment comment) {
        this.comment = comment;
    }
    
    @Override
    public void onParsed(ModelUtil result, JSONObject jobj) {
        try {
            // 获取上次点评内容
            if (result != null
                    && result.getKey() == 200) {

                if (comment.reviewType == 0) {
                    JSONObject dataObj = jobj.getJSONObject("data");
                    // Without this key, lastComment keeps its current value.
                    if (dataObj.has("userLastcomment")) {
                        String comment1 = dataObj
                                .getJSONObject("userLastcomment").toString();
                        comment.lastComment = com.sytavel.util.JsonParser.parse(comment1, UserLastcomment.class);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
