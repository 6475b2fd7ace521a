/*
 * Holds the views of one OrderRecordAdapter row, so a recycled row can be rebound without looking
 * up its children again; the adapter reference is stored but not read here.
 */
package com.sytavel.ui.shoppingcart;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OrderViewHolder {
    final OrderRecordAdapter cart;
    
    OrderViewHolder(OrderRecordAdapter cart1) {
        super();
        this.cart = cart1;
    }
    TextView statusText; //配送状态
        TextView titleText; //菜名
        Button actionButton; //操作
       
        View divider; // 分割线
        RelativeLayout topLayout, bottomLayout;
    }
