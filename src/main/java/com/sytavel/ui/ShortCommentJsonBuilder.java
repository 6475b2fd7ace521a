/*
 * Builds the JSON body for posting a short comment from the ShortComment screen's state. It
 * includes the title, shop id, review type, text, four rating-bar values under star, the id of an
 * earlier comment and picture data. A JSONException is printed, and whatever was put so far is
 * returned.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.util.JsonParamsBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

  class ShortCommentJsonBuilder implements JsonParamsBuilder{
      final ShortComment comment;

      ShortCommentJsonBuilder(ShortComment comment){
          this.comment = comment;
      }

    @Override
    public JSONObject buildParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", comment.shopName);
            json.put("shopid", comment.shopId);
            json.put("type", comment.reviewType);
            json.put("content", comment.commentText);
            JSONObject jsonStar = new JSONObject();
            jsonStar.put("taste", comment.tasteBar.getProgress());
            jsonStar.put("environment", comment.environmentBar.getProgress());
            jsonStar.put("ervice", comment.serviceBar.getProgress());
            jsonStar.put("health", comment.hygieneBar.getProgress());
            json.put("star", jsonStar);

            // cID goes out as an integer only when an earlier comment has a non-empty id;
            // Integer.valueOf needs that id to be numeric.
            if (comment.lastComment != null && !TextUtils.isEmpty(comment.lastComment.cID)) {
                json.put("cID", Integer.valueOf(comment.lastComment.cID));
            }
            // Article comments add articleId. The shopid put earlier stays, so article bodies
            // carry both keys. JSONObject.put replaces a key that is set twice.
            if (comment.fragmentType == CommentFragmentType.ARTICLE_COMMENTARY_FRAGMENT) {
                json.put("articleId", comment.shopId);
            } else {
                json.put("shopid", comment.shopId);
            }
            json.put("content", comment.commentText);
            if (comment.lastComment != null && !TextUtils.isEmpty(comment.lastComment.cID)) {
                json.put("cID", Integer.valueOf(comment.lastComment.cID));
            }
            JSONArray jsonArrayPics = new JSONArray();
            // Without picInfos, neither pics nor photoIds is sent.
            if (comment.picInfos != null) {
                // picsArray goes out as photoIds only when there is an earlier comment and the
                // array is non-empty.
                if (comment.lastComment != null) {
                    if (comment.picsArray != null && comment.picsArray.length() > 0) {
                        json.put("photoIds", comment.picsArray);
                    }
                }
                for (int i = 0; i < comment.picInfos.size(); i++) {
                    // A picture is listed only if it has no image id but has a key. For example,
                    // picInfos of [{imageId 5}, {key k1}] gives pics [{"key":"k1"}].
                    if (TextUtils.isEmpty(comment.picInfos.get(i).getImageId()) && !TextUtils.isEmpty(comment.picInfos.get(i).getKey())) {
                        JSONObject jsonPics = new JSONObject();
                        jsonPics.put("key", comment.picInfos.get(i).getKey());
                        jsonArrayPics.put(jsonPics);
                    }
                }

                // pics is put even when no picture qualifies, as [].
                json.put("pics", jsonArrayPics);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

}
