/*
 * Handles the order-cart menu response. On key 200 it stores the data container in the cart,
 * copies the shop id, takeout status, remark, invoicing flag and delivery way, preselects the
 * first coupon and refreshes the views. On a network error it arranges for the cart to close when
 * the one-button dialog is dismissed. Otherwise it shows an alert whose button closes the cart.
 * The loading view is hidden on every path.
 */
package com.sytavel.ui;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.OnePositiveDialog;

class CartMenuCallback implements ResponseListener<OrderMenuItems> {
    final OrderCart cart;

    CartMenuCallback(OrderCart cart) {
        this.cart = cart;
    }

    @Override
    public void onResponse(OrderMenuItems response, VolleyError error) {
        if (response != null && response.getKey() == 200) {
            cart.dataContainer = response.getDataContainer();
            // Stamps the shop id onto the container so later readers, such as the phone-update
            // prompt, can take it from there.
            cart.dataContainer.setShopId(cart.shopId);

            cart.takeoutData = cart.dataContainer.getTakeoutStatus();
            // get remark content.
            cart.originalRemark = cart.dataContainer.getOrderCartInfo().remark;
            cart.originalInvoicing = cart.dataContainer.getOrderCartInfo().isInvoicing;
            // The chained assignment gives priceIndex and originalDeliveryWay the same starting
            // value from the server.
            cart.priceIndex = cart.originalDeliveryWay = cart.dataContainer.getOrderCartInfo().deliveryWay;

            if (cart.dataContainer.getCouponInfoList() != null &&
                    cart.dataContainer.getCouponInfoList().length > 0) {
                // use the first coupon by default
                OrderMenuItems.CouponInfo coupon = cart.dataContainer.getCouponInfoList()[0];
                // The menu-level coupon message is attached to the coupon before it becomes the
                // active coupon.
                coupon.couponMessage = cart.dataContainer.couponInMessageInfo;
                cart.dataContainer.setCouponInfo(coupon);
            }

            cart.refreshViews(true);
        } else {
            if (error != null) {
                // close the cart when the dialog is dismissed
                OnePositiveDialog.getInstance().setOnDismissListener(new CartDismissListener(this));
            } else {
                // get the message
                String message = response != null && !TextUtils.isEmpty(response.getAlertMsg())
                        ? response.getAlertMsg()
                        : cart.localize("noData");

                CartAlterClickListener cacl = new CartAlterClickListener(this);
                CheckAlterDialog card = CheckAlterDialog.createAlterDialog(cart.cartContext,
                        145,
                        message, false);
                card.setClickListener(cacl);
                card.show(cart.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }
        }
        cart.loadingView.setVisibility(View.GONE);

    }
}
