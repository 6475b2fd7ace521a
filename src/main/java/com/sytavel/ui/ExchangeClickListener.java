/*
 * A click opens the quantity picker, passing it the screen's current coupon and quantity view.
 */
package com.sytavel.ui;

import android.view.View;

class ExchangeClickListener implements View.OnClickListener {

    final ExchangeGift gift;

    ExchangeClickListener(ExchangeGift gift) {
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        gift.showQuantityPicker(gift.couponItem, gift.quantityView);
    }
}
