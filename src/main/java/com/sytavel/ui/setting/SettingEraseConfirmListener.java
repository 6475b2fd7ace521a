/*
 * Receives the answer from the erase-cache confirmation dialog. On the positive button it starts a
 * ClearCacheTask for the settings activity, and it dismisses the dialog whichever button was
 * pressed.
 */
package com.sytavel.ui.setting;

import android.content.DialogInterface;

class SettingEraseConfirmListener implements DialogInterface.OnClickListener {
    final SettingEraseClickListener clickListener;

    SettingEraseConfirmListener(SettingEraseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 确定按钮
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // The activity is reached through the click listener that built this dialog.
            new ClearCacheTask(clickListener.activity, clickListener.activity.self).execute();
        }
        dialog.dismiss();
    }
}
