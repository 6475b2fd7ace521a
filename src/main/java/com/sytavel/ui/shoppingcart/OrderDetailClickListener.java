/*
 * Opens an order's detail when its row is tapped. The target depends on the OrderRecordAdapter's
 * showStatus, and the activity is started through that adapter's fragment.
 */
package com.sytavel.ui.shoppingcart;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.OrderTakeOutDetailActivity;
import com.sytavel.ui.RemindOrder;
import com.sytavel.ui.models.MyOrderedInfo;

class OrderDetailClickListener implements View.OnClickListener {
    final OrderRecordAdapter cart;
    
    final MyOrderedInfo orderInfo;
    
    OrderDetailClickListener(OrderRecordAdapter cart1, MyOrderedInfo info) {
        super();
        this.cart = cart1;
        this.orderInfo = info;
    }

    @Override
    public void onClick(final View v) {

        // A showStatus of 1 opens OrderTakeOutDetailActivity, and any other value opens
        // RemindOrder. Both branches put the same extras: OrderType 1, the order itself and its
        // shop id.
        if (this.cart.showStatus == 1) {
            final Intent intent = new Intent();
            intent.setClass(this.cart.fragment.getActivity(), OrderTakeOutDetailActivity.class);
            intent.putExtra("OrderType", 1);
            intent.putExtra("MyOrderInfo", this.orderInfo);
            intent.putExtra("shopId", this.orderInfo.getShopId());
            this.cart.fragment.startActivity(intent);
        } else {
            final Intent intent = new Intent();
            intent.setClass(this.cart.fragment.getActivity(), RemindOrder.class);
            intent.putExtra("OrderType", 1);
            intent.putExtra("MyOrderInfo", this.orderInfo);
            intent.putExtra("shopId", this.orderInfo.getShopId());
            this.cart.fragment.startActivity(intent);
        }
        
    }
}
