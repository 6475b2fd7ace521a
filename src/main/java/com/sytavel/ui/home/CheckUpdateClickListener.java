/*
 * Reports update status from stored update info when a settings row is tapped. The saved JSON is
 * parsed into an UpdateModel. A key other than 200 opens the update fragment, and a key of exactly
 * 200 shows a "no new version" dialog.
 */
package com.sytavel.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.sytavel.R;
import com.sytavel.ui.models.UpdateModel;
import com.sytavel.util.JsonParser;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.UpdateFragment;

import java.io.IOException;

class CheckUpdateClickListener implements View.OnClickListener {
    CheckUpdateClickListener(SettingFragment f) {
        this.fragment = f;
    }

    final SettingFragment fragment;

    @Override
    public void onClick(View view) {
        String updateData = UserPrefs.getUpdateInfo();
        // No stored info, a null parse result, or an IOException all leave the tap with no visible
        // result.
        if (!TextUtils.isEmpty(updateData)) {
            try {
                UpdateModel data = JsonParser.parse(UserPrefs.getUpdateInfo(), UpdateModel.class);
                if (data != null && data.getKey() != 200) {
                    UpdateFragment.newInstance().showUpdate(fragment.getFragmentManager(), data, true);
                } else if (data != null && data.getKey() == 200) {
                    CheckAlterDialog.createAlterDialog(fragment.getActivity(), 145,
                            fragment.getString(R.string.setting_new_version_nothing)).show(fragment.getChildFragmentManager(), "CheckAlterDialog");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
