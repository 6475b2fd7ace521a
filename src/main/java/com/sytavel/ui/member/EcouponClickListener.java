/*
 * Row click handler that opens MyECouponDetail for one e-coupon, sending the item as the
 * "EcounpItem" extra and the adapter's type as "type".
 */
package com.sytavel.ui.member;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.models.OrderMenuItems;

class EcouponClickListener implements android.view.View.OnClickListener {
    final EcouponAdapter adapter;
    final OrderMenuItems.EcounpItem item;

    EcouponClickListener(EcouponAdapter ecouponadapter, OrderMenuItems.EcounpItem ecounpitem)
    {
        super();
        adapter = ecouponadapter;
        item = ecounpitem;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("EcounpItem", item);
        intent.putExtra("type", adapter.type);
        intent.setClass(adapter.context, com.sytavel.ui.MyECouponDetail.class);
        // Started from the context the adapter was built with, not from the clicked view.
        adapter.context.startActivity(intent);
    }
}
