/*
 * Index callback that shows the shop's change button only for index 1 and removes it from layout
 * for any other index.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.util.listener.IndexCallback;

class CouponVisibilityListener implements IndexCallback {
    final MyEcouponShop shop;

    CouponVisibilityListener(MyEcouponShop shop) {
        this.shop = shop;
    }

    @Override
    public void onIndex(int index) {
        shop.changeButton.setVisibility(index == 1 ?
                View.VISIBLE :
                View.GONE);
    }
}
