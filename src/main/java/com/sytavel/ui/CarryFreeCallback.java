/*
 * Handles the reply to a shipping-fee change on an order detail screen, with behaviour chosen by
 * mode 1 or 2. In mode 1, key 200 hides the fee row and key 202 reloads the returned order. In
 * either mode, key 200 with no alert closes the screen. A non-empty alert appears in a dialog
 * whose button closes the screen, and any key 200 also broadcasts a take-out update.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.models.AlterCarryFreeInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class CarryFreeCallback implements ResultCallback<AlterCarryFreeInfo> {
    final BaseOrederDetial detail;
    final int mode;

    CarryFreeCallback(BaseOrederDetial detail, int mode) {
        this.detail = detail;
        this.mode = mode;
    }

    @Override
    public void onSuccess(final AlterCarryFreeInfo result) {
        if (result != null) {

            if (mode == 1) {
                if (result.getKey() == 200) {
                    detail.shippingFeeRow.setVisibility(View.GONE);
                    // When there is an alert to show, closing waits for the dialog's button
                    // instead.
                    if (TextUtils.isEmpty(result.getAlertMsg()))
                        detail.finish();
                } else if (result.getKey() == 202
                        && result.getOrder() != null) {
                    // Key 202 takes effect only when an order comes back, and the views are
                    // rebuilt from that order.
                    detail.order = result.getOrder();
                    detail.initViews();
                }

            } else if (mode == 2) {

                if (result.getKey() == 200
                        && TextUtils.isEmpty(result.getAlertMsg()))
                    detail.finish();
            }

            if ((mode == 1 || mode == 2)
                    && !TextUtils.isEmpty(result.getAlertMsg())) {
                CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(
                        detail.self, 145,
                        result.getAlertMsg(), false);

                dialog.setClickListener(new FinishDialogListener(this));

                dialog.show(detail.getSupportFragmentManager(),
                        "NOT_NEGATIVE_ALTER_DIALOG");
            }

            // The broadcast is sent in every mode, including modes other than 1 and 2.
            if (result.getKey() == 200) {
                Intent intent = new Intent();
                intent.setAction("ANDROID.ACTION.ORDING_UPDATE_TAKE_OUT");
                detail.sendBroadcast(intent);
            }

        }
    }
}
