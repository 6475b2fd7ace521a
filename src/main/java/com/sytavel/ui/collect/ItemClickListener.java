/*
 * Row tap handler that opens RestaurantDetail with the shopName and shopId of the restaurant at
 * its position. The list is read at click time, so the position resolves against whatever list the
 * adapter currently holds.
 */
package com.sytavel.ui.collect;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.models.SingleRestaurantInfos.RestaurantInfo;

class ItemClickListener implements View.OnClickListener {

	final RestaurantListAdapter adapter;

	final int position;

	ItemClickListener(RestaurantListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		RestaurantInfo r = adapter.restaurants.get(position);
		Intent intent = new Intent();
		intent.setClass(adapter.context, RestaurantDetail.class);

		intent.putExtra("shopName", r.shopName);
		intent.putExtra("shopId", r.shopID);

		adapter.context.startActivity(intent);
	}
}
