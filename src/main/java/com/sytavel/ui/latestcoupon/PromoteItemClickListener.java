/*
 * Handles a tap on a promotion row by looking up the item at its stored position. Only items with
 * a picture and no descriptions reach CouponPromoteAdapter.openImage, so other rows ignore taps.
 */
package com.sytavel.ui.latestcoupon;

import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.models.LatestCouponInfos.PromoteItem;

class PromoteItemClickListener implements View.OnClickListener {
  final CouponPromoteAdapter adapter;
  final int position;
  PromoteItemClickListener(CouponPromoteAdapter adapter, int position){
    this.adapter = adapter;
    this.position = position;
  } 
  @Override
  public void onClick(View v) {
    PromoteItem item = adapter.getPromoteItem(position);
    if(!TextUtils.isEmpty(item.picture) && (item.description == null || item.description.length == 0)){
      //打开图片
      adapter.openImage(item, position);
    }
    
  }
  
}
