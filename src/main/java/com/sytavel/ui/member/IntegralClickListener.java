/*
 * Row click handler that opens RestaurantIntegral for one shop from the adapter's context. It
 * sends dataType 1, the shop id, the localized "myIntegral" title and the item's points as score.
 */
package com.sytavel.ui.member;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.models.MemberIntegralItem;
import com.sytavel.util.LanguageManager;

class IntegralClickListener implements android.view.View.OnClickListener {
    final IntegralAdapter adapter;
    final MemberIntegralItem item;

    IntegralClickListener(IntegralAdapter integraladapter, MemberIntegralItem memberintegralitem)
    {
        super();
        adapter = integraladapter;
        item = memberintegralitem;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("dataType", 1);
        intent.putExtra("shopId", item.shopID);
        intent.putExtra("title", LanguageManager.getText("myIntegral"));
        intent.putExtra("score", item.integral);
        intent.setClass(adapter.context, com.sytavel.ui.RestaurantIntegral.class);
        adapter.context.startActivity(intent);
    }
}
