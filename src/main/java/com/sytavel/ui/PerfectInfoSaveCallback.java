/*
 * Handles the save result for PerfectInformation. Key 200 returns RESULT_OK and closes the screen.
 * Any other key shows the server's alert message in a dialog, and a null result shows the
 * localized network error.
 */
package com.sytavel.ui;

import android.app.Activity;

import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class PerfectInfoSaveCallback implements ResultCallback<AccountInfo> {
    final PerfectInformation information;

    PerfectInfoSaveCallback(PerfectInformation perfectInformation) {
        this.information = perfectInformation;
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        if (accountInfo != null) {
            switch (accountInfo.getKey()) {
                case 200:
                    // setResult must come before finish so the result is delivered to the caller.
                    information.setResult(Activity.RESULT_OK);
                    information.finish();
                    break;
                default:
                    // On any non-200 key, the screen stays open and the entered values are kept.
                    CheckAlterDialog.createAlterDialog(
                            information.self, 145,
                            accountInfo.getAlertMsg())
                            .show(information.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
                    break;
            }
        } else {
            CheckAlterDialog.showAlterDialog(information.self, information.getSupportFragmentManager(), information.localize("netWorkError"));
        }
    }
}
