/*
 * Handles the prize information response for IntegralSweepstakes. Any non-null response is stored
 * along with its prizeKey. Key 401 sends the user to log in again, either through an alert or at
 * once. Any other non-200 key with a message shows an alert that finishes the screen, and 200
 * updates the remaining draw count and shows the wheel. A null response shows the network error,
 * whose button also finishes the screen.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.PrizeInfos;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class PrizeInfosCallback implements ResponseListener<PrizeInfos> {

    final IntegralSweepstakes sweepstakes;

    PrizeInfosCallback(final IntegralSweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    @Override
    public void onResponse(final PrizeInfos response, final VolleyError error) {
        if (response != null) {

            sweepstakes.prizeInfos = response;
            // prizeKey is read before the key is checked, so data must be present even on 401 and
            // error responses.
            sweepstakes.prizeKey = sweepstakes.prizeInfos.data.prizeKey;
            if (response.getKey() == 401) {

                // With a message, the redirect waits for the user to tap the alert; without one,
                // the logout and redirect happen at once.
                if (!TextUtils.isEmpty(response.getAlertMsg())) {
                    CheckAlterDialog createAlterDialog = CheckAlterDialog.createAlterDialog(sweepstakes.self,
                            145, response.alertMsg, false);
                    createAlterDialog.setClickListener(new LoginRedirectDismissListener(this));
                    createAlterDialog.show(sweepstakes.getSupportFragmentManager(),
                            "NOT_NEGATIVE_ALTER_DIALOG");
                } else {
                    // These are the same steps LoginRedirectDismissListener runs: clear the login,
                    // then open LoginActivity with FROM_SETTING for request 57.
                    UserPrefs.logout();
                    final Intent in = new Intent();
                    in.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
                    in.setClass(sweepstakes.self, LoginActivity.class);
                    sweepstakes.startActivityForResult(in, 57);
                }
            } else {

                if (response.getKey() != 200 && !TextUtils.isEmpty(response
                        .getAlertMsg())) {
                    final CheckAlterDialog createAlterDialog = CheckAlterDialog.createAlterDialog
                            (sweepstakes.self, 145, response.alertMsg);
                    createAlterDialog.setClickListener(new PrizeAlertFinishListener(this));
                    createAlterDialog.show(sweepstakes.getSupportFragmentManager(),
                            "NOT_NEGATIVE_ALTER_DIALOG");

                }

                // This runs after the alert check, which never fires for key 200, so a successful
                // load shows the wheel with no alert.
                if (response.getKey() == 200) {
                    sweepstakes.remainingCount = sweepstakes.prizeInfos.data.prizeNum;
                    // Example: a prizeNum of 3 gives the localized remaining-count label, then a
                    // full-width colon, then 3.
                    sweepstakes.remainingView.setText(sweepstakes.localizeAll(new
                            String[]{"remainingLotteryNumber", "："})
                            + String.valueOf(sweepstakes.remainingCount));
                    sweepstakes.showWheel(sweepstakes.prizeInfos.data);
                }
            }

        } else {
            final CheckAlterDialog createAlterDialog = CheckAlterDialog.createAlterDialog
                    (sweepstakes.self, 145, sweepstakes.localize("netWorkError"));
            createAlterDialog.setClickListener(new PrizeErrorFinishListener(this));
            createAlterDialog.show(sweepstakes.getSupportFragmentManager(),
                    "NOT_NEGATIVE_ALTER_DIALOG");
        }

    }
}
