/*
 * Click handler for one coupon pager page. It looks up the item at its fixed position and passes
 * it to the adapter, but items with an empty picture are ignored.
 */
package com.sytavel.ui.restaurantdetail;

import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.models.LatestCouponInfos;

class CouponItemClickListener implements View.OnClickListener {
	final CouponPagerAdapter adapter;
	final int position;
	
	CouponItemClickListener(CouponPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		LatestCouponInfos.PromoteItem item = adapter.promoteList.get(position);
		if (TextUtils.isEmpty(item.picture)) {
			return;
		}
		adapter.onPromoteClick(item, position);
	}
}
