/*
 * Shows an alert for a failed photo request. A non-null result shows its alert message when that
 * message is non-empty and nothing otherwise. A null result shows the localized network error
 * text.
 */
package com.sytavel.ui.restaurantdetail;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class PhotoErrorListener implements ResultCallback<ModelUtil> {

    
    final Photos photos;

    PhotoErrorListener(final Photos p) {
        photos = p;
    }

    @Override
    public void onSuccess(ModelUtil error) {
        if(error != null) {
        if(!TextUtils.isEmpty(error.getAlertMsg()))
            CheckAlterDialog.showAlterDialog(photos.getActivity(), photos.getChildFragmentManager(),
                    error.getAlertMsg());
        } else {
        	CheckAlterDialog.showAlterDialog(photos.getActivity(), photos.getChildFragmentManager(), LanguageManager.getText("netWorkError"));
        }
    }

}
