/*
 * Handles the answer to saving push settings. It shows any alert text from the server, and on
 * status 200 it leaves the screen by going back and then finishing.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.models.BaseModel;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class PushSettingListener implements ResultCallback<BaseModel> {
    final PushSetting setting;

    PushSettingListener(PushSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onSuccess(BaseModel model) {
        if (model != null && !TextUtils.isEmpty(model.getAlertMsg())) {
            CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(setting.self, 
                    145, model.getAlertMsg());
            alterDialog.show(setting.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }

        // Any status other than 200, or a null model, keeps the screen open so the user can retry.
        if (model != null && model.getKey() == 200) {
            setting.onBackPressed();
            setting.finish();
        }
    }
}
