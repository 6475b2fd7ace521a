/*
 * Coupon-picker callback for the order cart that branches on the type code.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.ordercart.CouponSelectListener;

class CartCouponSelectListener implements CouponSelectListener {
    final OrderCart cart;

    CartCouponSelectListener(OrderCart cart) {
        this.cart = cart;
    }

    @Override
    public void onCouponSelected(OrderMenuItems.CouponInfo coupon, String code, int type) {
        // Type 1 applies the chosen coupon locally: it clears any typed code, disables the use
        // button, hides the hint and reprices.
        if (type == 1) {
            cart.couponCode = "";
            cart.useCouponButton.setEnabled(false);
            cart.couponHintView.setVisibility(View.GONE);
            cart.dataContainer.setCouponInfo(coupon);
            cart.refreshPrices();
        } else {
            cart.couponCode = code;
            cart.proceedToCheckout(1, true);
        }
    }
}
