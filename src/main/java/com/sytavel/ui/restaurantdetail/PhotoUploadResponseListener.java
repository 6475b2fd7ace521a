/*
 * Receives the parsed photo upload response together with its raw JSON and checks whether the
 * response key equals 200.
 */
package com.sytavel.ui.restaurantdetail;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ParseCallback;

import org.json.JSONObject;

class PhotoUploadResponseListener implements ParseCallback<ModelUtil> {

    
    final Photos photos;


    PhotoUploadResponseListener(final Photos p) {
        photos = p;
    }
    @Override
    public void onParsed(ModelUtil responseObject, JSONObject object) {
        if(responseObject.getKey()==200)
        {

        }
    }
}
