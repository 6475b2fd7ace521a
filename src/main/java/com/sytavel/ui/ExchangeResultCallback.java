/*
 * Handles the reply to a coupon exchange. Key 200 lowers the stored score and returns the item's
 * position to the caller with RESULT_OK. If the server sent a message, it is shown and the screen
 * closes from that dialog; with no message, the screen closes at once on 200. A null reply shows a
 * network error.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class ExchangeResultCallback implements ResultCallback<ModelUtil> {

    final ExchangeGift gift;

    ExchangeResultCallback(ExchangeGift gift) {

        this.gift = gift;
    }

    @Override
    public void onSuccess(ModelUtil result) {
        if (result != null) {
            if (result.getKey() == 200) {
                // For example, a cost of "50" with number 3 lowers the score by 150.
                try {
                    // The cost of every coupon exchanged is deducted from the locally stored score.
                    // If the cost is not numeric, the score stays unchanged but the result below is
                    // still set.
                    UserPrefs
                            .setScore(UserPrefs.getScore()
                                    - Long.valueOf(gift.couponItem.costIntegral) * gift.couponItem.number);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                Intent data = new Intent();
                // The list position held by the screen is returned under the key "position".
                data.putExtra("position", gift.position);
                gift.setResult(Activity.RESULT_OK, data);

            }

            // When there is a message, finishing is left to the dialog listener, which finishes
            // only on key 200.
            if (!TextUtils.isEmpty(result.getAlertMsg())) {
                // Literal backslash-n sequences in the message become real line breaks.
                CheckAlterDialog dialog = CheckAlterDialog
                        .createAlterDialog(
                                gift.self,
                                145,
                                result.getAlertMsg()
                                        .replace("\\n", "\n"));

                dialog.setClickListener(new ExchangeAlertDismissListener(
                        this, result));

                dialog.show(gift.getSupportFragmentManager(),
                        "NOT_NEGATIVE_ALTER_DIALOG");

            } else {
                if (result.getKey() == 200)
                    gift.finish();
            }
        } else
            CheckAlterDialog.showAlterDialog(gift.self,
                    gift.getSupportFragmentManager(),
                    gift.localize("netWorkError"));
    }
}
