/*
 * Handles the server reply after a picker choice on the settings screen. It may show the server's
 * alert. For accepted keys it then switches the activity's language to the item captured when the
 * callback was built.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;

import com.sytavel.ui.models.BaseModel;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class SettingPickResultCallback implements ResultCallback<BaseModel> {
    final SettingActivity activity;
    final PickerItem item;

    SettingPickResultCallback(SettingActivity activity, PickerItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSuccess(BaseModel result) {
        if(result != null) {
            // An alert appears only for a non-200 key with a non-empty message; a 200 reply shows
            // nothing here.
            if(result.getKey() != 200 && !TextUtils.isEmpty(result.getAlertMsg())) {
                CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(activity.self, 145, result.getAlertMsg());
                alterDialog.show(activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }

            // Both 200 and 201 switch the language, so a 201 reply can show its alert and still
            // switch; a null result does neither.
            if(result.getKey() == 200 || result.getKey() == 201) {
                activity.switchLanguage(item);
            }
        }
    }
}
