/*
 * Caches the two text views of a CartItemAdapter row, so a recycled row skips repeated
 * findViewById lookups.
 */
package com.sytavel.ui.shoppingcart;

import android.widget.TextView;

class ItemViewHolder {
    final CartItemAdapter adapter;
    
    ItemViewHolder(CartItemAdapter adapter1) {
        super();
        this.adapter = adapter1;
    }
   
        TextView nameText; // store名字
        TextView dateText; // 日期
    }
