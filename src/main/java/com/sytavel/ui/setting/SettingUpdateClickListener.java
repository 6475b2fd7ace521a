/*
 * Handles the check-for-update button using update info already stored in UserPrefs, with no new
 * request. It parses the stored JSON into an UpdateModel. A key other than 200 opens
 * UpdateFragment with that model, while 200 shows a latest-version alert.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.models.UpdateModel;
import com.sytavel.util.JsonParser;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.UpdateFragment;

import java.io.IOException;

class SettingUpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing stored, the click does nothing.
        if(!TextUtils.isEmpty(UserPrefs.getUpdateInfo())) {
            try {
                // A parse failure is only printed, and a null model shows nothing.
                UpdateModel updateModel = JsonParser.parse(UserPrefs.getUpdateInfo(), UpdateModel.class);
                if(updateModel != null && updateModel.getKey() != 200) {
                    UpdateFragment.newInstance().showUpdate(activity.getSupportFragmentManager(), updateModel, true);
                } else if(updateModel != null && updateModel.getKey() == 200){
                    CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(activity.self, 145,
                            LanguageManager.getText("settingMainViewControllerLatestVersionKey"));
                    alterDialog.show(activity.getSupportFragmentManager(), "CheckAlterDialog");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
