/*
 * Caches a promotion row's picture view and description container so that CouponPromoteAdapter can
 * rebind recycled rows.
 */
package com.sytavel.ui.latestcoupon;

import android.view.ViewGroup;

import com.makeramen.RoundedImageView;

public class PromoteViewHolder {
  
  RoundedImageView image;
  ViewGroup descriptionContainer;
  
  final CouponPromoteAdapter adapter;
  public PromoteViewHolder(CouponPromoteAdapter adapter) {
    this.adapter = adapter;
  }
}
