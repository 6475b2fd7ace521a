/*
 * Opens a screen for a tapped cart or order row. In mode 0 the item is cast to OrderCartItem, and
 * OrderCart opens with its cart id and WhereForm.WHERE_FORM_LIST. Any other mode casts the item to
 * MyOrderedInfo and opens RemindOrder with OrderType 1. Both paths add the shop id and start from
 * the adapter's context.
 */
package com.sytavel.ui.shoppingcart;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.OrderCart;
import com.sytavel.ui.RemindOrder;
import com.sytavel.ui.WhereForm;
import com.sytavel.ui.models.CartItemAble;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.ui.models.OrderCartInfos.OrderCartItem;

class CartItemClickListener implements View.OnClickListener {
    final CartItemAdapter adapter;
    final CartItemAble item;
    
    CartItemClickListener(CartItemAdapter adapter1, CartItemAble item1) {
        super();
        this.adapter = adapter1;
        this.item = item1;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent();
        // Any nonzero mode, not just 1, takes the placed-order path.
        if (this.adapter.mode != 0) {
            intent.setClass(this.adapter.context, RemindOrder.class);
            intent.putExtra("OrderType",1);
            intent.putExtra("MyOrderInfo", (MyOrderedInfo) this.item);
        } else {
            final OrderCartItem orderItem = (OrderCartItem) this.item;
            
            intent.setClass(this.adapter.context,
                    OrderCart.class);
            intent.putExtra("cartId",
                    orderItem.getCartId());
            intent.putExtra("WhereForm", WhereForm.WHERE_FORM_LIST);
        }
        intent.putExtra("shopId", this.item.getShopId());
        this.adapter.context.startActivity(intent);
    }
   
}
