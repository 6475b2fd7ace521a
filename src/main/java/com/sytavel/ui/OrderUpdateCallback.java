/*
 * Handles the reply to an order update. Key 200 broadcasts a take-out update and finishes the
 * screen, and any non-empty server message is shown in a dialog whatever the key. A null reply
 * does nothing.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class OrderUpdateCallback implements ResultCallback<ModelUtil> {

    final BaseOrederDetial detail;

    OrderUpdateCallback(BaseOrederDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(ModelUtil result) {
        if (result != null) {
            if (result.getKey() == 200) {
                Intent intent = new Intent();
                intent.setAction("ANDROID.ACTION.ORDING_UPDATE_TAKE_OUT");
                detail.sendBroadcast(intent);
                detail.self.finish();
            }
        }
        // This is not an else branch, so on key 200 with a message both the finish and the dialog
        // happen.
        if (result != null && !TextUtils.isEmpty(result.getAlertMsg())) {
            CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(
                    detail.self, 145,
                    result.getAlertMsg());
            dialog.show(detail.getSupportFragmentManager(),
                    "NOT_NEGATIVE_ALTER_DIALOG");
        }
    }
}
