/*
 * Main-thread handler for cart messages. Code 1 carries a CouponInfo in obj and asks the cart to
 * confirm that coupon before submit, passing type 1 and the container's coupon id list. Other
 * codes are ignored.
 */
package com.sytavel.ui;

import android.os.Handler;
import android.os.Message;

import com.sytavel.ui.models.OrderMenuItems;

class CartMessageHandler extends Handler {
    final OrderCart cart;
    /**
     * Holds the code of the last message handled, whatever its value.
     */
    private int currentWhat = 0;

    CartMessageHandler(OrderCart cart) {
        this.cart = cart;
    }

    @Override
    public void handleMessage(Message msg) {
        // store the what.
        currentWhat = msg.what;
        switch (currentWhat) {
            case 1:
                OrderMenuItems.CouponInfo coupon = (OrderMenuItems.CouponInfo) msg.obj;
                cart.confirmCouponBeforeSubmit(
                        coupon,
                        1,
                        cart.dataContainer.getCouponInfoIdList());
                break;
            default:
                break;
        }
    }
}
