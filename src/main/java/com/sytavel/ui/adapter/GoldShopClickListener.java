/*
 * Starts IntegralSweepstakes for one shop from the adapter's activity, passing shop.shopID as the
 * "shopId" extra.
 */
package com.sytavel.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.IntegralSweepstakes;
import com.sytavel.ui.models.ShopInfo;

/**
 * Opens the shop's lucky wheel; a win (RESULT_OK, request 152) makes the list reload.
 */
class GoldShopClickListener implements View.OnClickListener {
    final ShopAdapter adapter;
    final ShopInfo.Shop shop;

    GoldShopClickListener(ShopAdapter adapter, ShopInfo.Shop shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, IntegralSweepstakes.class);
        intent.putExtra("shopId", shop.shopID);
        // Launched through the activity, so that activity's onActivityResult receives request 152.
        adapter.activity.startActivityForResult(intent, 152);
    }
}
