/*
 * Handles the answer to a recommend-by-email request. A result with alert text shows that text in
 * a dialog, whose click closes the screen on 200. A null result shows a localized network error. A
 * non-null result with empty alert text shows nothing and keeps the screen open, even on 200.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class RecommendEmailListener implements ResultCallback<ModelUtil> {
    final RecommendEmail owner;

    RecommendEmailListener(RecommendEmail owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ModelUtil result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.getAlertMsg())) {
                CheckAlterDialog dialog = CheckAlterDialog.showAlterDialog(owner.self,
                        owner.getSupportFragmentManager(), 
                        result.getAlertMsg(), 
                        false);
                // The listener is attached after showAlterDialog returns, and it carries the
                // result so the click can check its status.
                dialog.setClickListener(new RecommendEmailDialogListener(this, result));
            }
        } else {
            CheckAlterDialog.showAlterDialog(owner.self,
                    owner.getSupportFragmentManager(),
                    owner.localize("netWorkError"));
        }
    }
}
