/*
 * Holds the views of one grid row from LatestCouponAdapter: the unprefixed fields are the left
 * cell, the second-prefixed fields the right cell.
 */
package com.sytavel.ui.latestcoupon;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

public class CouponGridViewHolder {
  RoundedImageView image;
  TextView nameView;
  RelativeLayout container;

  RoundedImageView secondImage;
  TextView secondNameView;
  RelativeLayout secondContainer;
  
  final LatestCouponAdapter adapter;
  public CouponGridViewHolder(LatestCouponAdapter adapter) {
    this.adapter = adapter;
  }
  
}
