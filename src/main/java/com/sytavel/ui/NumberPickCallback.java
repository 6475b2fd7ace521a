/*
 * Stores the quantity chosen in the number picker on the coupon and shows it in the count view.
 * The exchange callback later multiplies the coupon's cost by this number.
 */
package com.sytavel.ui;

import android.widget.TextView;

import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;
import com.sytavel.ui.models.NummberPickerItem;
import com.sytavel.widget.ResultCallback;

class NumberPickCallback implements ResultCallback<NummberPickerItem> {

    final CouponShopItem couponItem;
    final TextView countView;
    final ExchangeGift gift;

    NumberPickCallback(ExchangeGift gift, CouponShopItem couponItem,
                       TextView countView) {

        this.gift = gift;
        this.couponItem = couponItem;
        this.countView = countView;
    }

    @Override
    public void onResult(NummberPickerItem data) {
        // A non-numeric value throws NumberFormatException, which is not caught here.
        int amount = Integer.parseInt(data.getNummber());
        couponItem.number = amount;
        countView.setText(String.valueOf(amount));
    }
}
