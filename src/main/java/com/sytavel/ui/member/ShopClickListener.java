/*
 * Convert-button handler for a points row: it opens MyEcouponShop from the adapter's context with
 * whereFrom 1 and the item's shop id. This is the same shopID that IntegralClickListener sends for
 * a click on the row itself.
 */
package com.sytavel.ui.member;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.models.MemberIntegralItem;

class ShopClickListener implements android.view.View.OnClickListener {
    final IntegralAdapter adapter;
    final MemberIntegralItem item;

    ShopClickListener(IntegralAdapter integraladapter, MemberIntegralItem memberintegralitem)
    {
        super();
        adapter = integraladapter;
        item = memberintegralitem;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(adapter.context, com.sytavel.ui.MyEcouponShop.class);
        intent.putExtra("whereFrom", 1);
        intent.putExtra("shopId", item.shopID);
        adapter.context.startActivity(intent);
    }
}
