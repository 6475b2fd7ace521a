/*
 * Handles a click in the coupon dialog. For the positive button at position 0, a user whose coupon
 * lacks a login or a mobile number is sent either to log in or to set a phone number. The shop id,
 * the coupon number and the cart origin are passed along, and the dialog is dismissed in every
 * case.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.OrderMenuItems.CouponInfo;
import com.sytavel.ui.setting.UpdateTel;

class CouponLoginDialogListener implements DialogInterface.OnClickListener {
    final TakeoutBaseActivity activity;
    final int position;
    final CouponInfo coupon;
    final String couponNumber;

    CouponLoginDialogListener(TakeoutBaseActivity activity, int position, CouponInfo coupon, String couponNumber) {
        this.activity = activity;
        this.position = position;
        this.coupon = coupon;
        this.couponNumber = couponNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only position 0 acts; every other position falls straight through to the dismiss.
            if (position == 0) {
                // Nothing is needed when isLogin is 1 and mobile is non-empty, so no screen opens.
                if (!(coupon.isLogin == 1 && !TextUtils.isEmpty(coupon.mobile))) {
                    // isLogin 0 opens LoginActivity with request code 114. Any other value, for
                    // example 1 with an empty mobile, opens UpdateTel with 115, so the activity's
                    // result handler can tell the two flows apart.
                    if (coupon.isLogin == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("FromWhereType", FromWhereType.FROM_ORDER_CART);
                        intent.putExtra("shopId", activity.shopId);
                        intent.putExtra("couponNumber", couponNumber);
                        intent.setClass(activity.self, LoginActivity.class);
                        activity.startActivityForResult(intent, 114);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity.self, UpdateTel.class);
                        intent.putExtra("FromWhereType", FromWhereType.FROM_ORDER_CART);
                        intent.putExtra("shopId", activity.shopId);
                        intent.putExtra("couponNumber", couponNumber);
                        activity.startActivityForResult(intent, 115);
                    }
                }
            }
        }

        // Runs for every button, including negative.
        dialog.dismiss();
    }
}
