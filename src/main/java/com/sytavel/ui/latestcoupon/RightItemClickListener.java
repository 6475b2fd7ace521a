/*
 * Opens the detail screen for the coupon in a grid row's right cell through
 * LatestCouponAdapter.openDetail, like the left-cell listener.
 */
package com.sytavel.ui.latestcoupon;

import android.view.View;

import com.sytavel.ui.models.LatestCouponInfos.LatestCouponItem;

class RightItemClickListener implements View.OnClickListener {

  final LatestCouponAdapter adapter;
  final LatestCouponItem item;
  RightItemClickListener(LatestCouponAdapter adapter, LatestCouponItem item){
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    adapter.openDetail(item);
  }
}
