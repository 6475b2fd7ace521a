/*
 * Handles the coupon exchange result for an ExchangeGift screen. On key 200 it puts the coupon id,
 * number, returned shop data and list position into the activity result and passes the data to
 * handleCouponList. Any other key that comes with a message shows an alert whose button only
 * dismisses it. A null result shows the localized network error.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.CouponShopInfos;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class CouponShopCallback implements ResultCallback<CouponShopInfos> {

    final ExchangeGift gift;

    CouponShopCallback(final ExchangeGift gift) {
        this.gift = gift;
    }

    @Override
    public void onSuccess(final CouponShopInfos result) {
        if (result != null) {
            if (result.getKey() == 200) {
                final Intent in = new Intent();
                in.putExtra("ecounpId", gift.couponItem.ecounpId);
                in.putExtra("number", gift.couponItem.number);
                in.putExtra("CouponShopContainer", result.getData());
                in.putExtra("position", gift.position);
                // Setting the result here means the caller receives these extras with RESULT_OK
                // when ExchangeGift later finishes.
                gift.setResult(Activity.RESULT_OK, in);
                gift.handleCouponList(result.getData());
            }

            // Key 200 never reaches this branch, so a successful exchange shows no alert even when
            // the server sends a message.
            if (result.getKey() != 200 && !TextUtils.isEmpty(result.getAlertMsg())) {
                CheckAlterDialog createAlterDialog = CheckAlterDialog.createAlterDialog(gift.self,
                        145, result.getAlertMsg());
                createAlterDialog.setClickListener(new DismissClickListener2(this));
                createAlterDialog.show(gift.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }

        } else {
            CheckAlterDialog.showAlterDialog(gift.self, gift.getSupportFragmentManager(), gift
                    .localize("netWorkError"));
        }
    }
}
