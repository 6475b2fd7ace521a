/*
 * Asks the user to confirm erasing cached data. The click shows a CheckAlterDialog with the
 * localized sureToEraseBuffers text and hands the answer to SettingEraseConfirmListener, which
 * runs the clearing task only on the positive button.
 */
package com.sytavel.ui.setting;

import android.view.View;

import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

class SettingEraseClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingEraseClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(activity.self,
                96, LanguageManager.getText("sureToEraseBuffers"));
        // 设置对话框监听响应
        alterDialog.setClickListener(new SettingEraseConfirmListener(this));
        alterDialog.show(activity.getSupportFragmentManager(), "CheckAlterDialog");
    }
}
