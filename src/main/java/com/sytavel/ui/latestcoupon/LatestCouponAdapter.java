/*
 * Lays out the latest coupons as a two-column grid: each list row holds two consecutive items from
 * a flat list, with even indexes in the left cell and odd indexes in the right. getCount turns the
 * item count into a row count, and getView maps a row to its item range and calls bindItem for
 * each item. Each cell's Left/RightItemClickListener calls back into openDetail, which starts
 * LatestCouponDetail through the owning LatestCouponList fragment.
 */
package com.sytavel.ui.latestcoupon;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.LatestCouponDetail;
import com.sytavel.ui.coupon.ShopImageLoadingListener;
import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.ui.models.LatestCouponInfos.LatestCouponItem;
import com.sytavel.util.CommonUtils;

import java.util.ArrayList;

public class LatestCouponAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private ArrayList<LatestCouponInfos.LatestCouponItem> items;
  private DisplayImageOptions imageOptions;
  private LatestCouponList fragment;
  private int dataType;


  public LatestCouponAdapter(LatestCouponList fragment,
      ArrayList<LatestCouponInfos.LatestCouponItem> items, int dataType) {
    this.fragment = fragment;
    this.items = items;
    inflater = LayoutInflater.from(this.fragment.getActivity());
    imageOptions =
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_2)
            .showImageForEmptyUri(R.drawable.placeholder_2).showImageOnFail(R.drawable.placeholder_2)
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
    this.dataType = dataType;
  }

  public void setItems(ArrayList<LatestCouponInfos.LatestCouponItem> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Each row shows two coupons
    int size = items.size() / 2;
    // The count rounds up: 5 items give 5 / 2 = 2 full rows plus one row for the odd item, so 3,
    // and an empty list gives 0.
    return items.size() % 2 != 0 ? size + 1 : size;
  }

  public LatestCouponInfos.LatestCouponItem getCouponItem(int position) {
    return items.get(position);
  }

  @Override
  public Object getItem(int position) {
    return getCouponItem(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CouponGridViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.coupon_grid_item, null);
      holder = new CouponGridViewHolder(this);
      holder.image = (RoundedImageView) convertView
          .findViewById(R.id.couponGridImageView);
      holder.nameView = (TextView) convertView
          .findViewById(R.id.couponGridTextView);

      holder.container = (RelativeLayout) convertView
          .findViewById(R.id.couponGridItemContainer);

      holder.secondImage = (RoundedImageView) convertView
          .findViewById(R.id.couponGridImageView2);
      holder.secondNameView = (TextView) convertView
          .findViewById(R.id.couponGridTextView2);
      holder.secondContainer = (RelativeLayout) convertView
          .findViewById(R.id.couponGridItemSecondContainer);
      convertView.setTag(holder);

      // Cell height is set once per inflated row to half of (screen width minus 35dp), and both
      // containers receive the same LayoutParams object.
      ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
      int width = (UIApplication.getInstance().getScreenWidth() - CommonUtils
          .dpToPx(35.0F)) / 2;
      layoutParams.height = width;
      holder.container.setLayoutParams(layoutParams);
      holder.secondContainer.setLayoutParams(layoutParams);
    } else {
      holder = (CouponGridViewHolder) convertView.getTag();
    }

    // The right cell starts hidden, and bindItem shows it only for an odd index, so a final row
    // with a single item leaves it invisible instead of showing a recycled coupon.
    holder.secondContainer.setVisibility(View.INVISIBLE);

    int gridPosition = position;
    int itemCount = items.size();
    // Row r covers items 2r and 2r+1, except the last row, which runs to the end of the list: with
    // 5 items, row 2 covers index 4 only. The break guards any index past the end.
    int end =
        gridPosition == (getCount() - 1) ? itemCount : gridPosition * 2 + 2;
    for (int i = gridPosition * 2; i < end; i++) {
      if (i >= itemCount) {
        break;
      }
      bindItem(holder, i, getCouponItem(i));
    }

    // Clicks are handled by the two cell containers, so any listener on the row itself is removed.
    convertView.setOnClickListener(null);
    return convertView;
  }

  void openDetail(LatestCouponItem item) {
    // A coupon without promote entries does nothing when tapped. Otherwise the shop's name, id and
    // promote list go to LatestCouponDetail with dataType 0.
    if (item.promote != null && item.promote.size() > 0) {
      Intent intent = new Intent();
      intent.putExtra("shopName", item.shopName);
      intent.putExtra("shopId", item.shopId);
      intent.putExtra("cookbookPicture", item.promote);
      intent.putExtra("dataType", 0);
      intent.setClass(fragment.getActivity(), LatestCouponDetail.class);
      fragment.startActivity(intent);
    }
  }


  private void bindItem(CouponGridViewHolder holder, int i,
      LatestCouponInfos.LatestCouponItem item) {

    // An even index goes to the left cell and an odd index to the right cell, which is also made
    // visible here.
    switch (i % 2) {
      case 0:
        holder.nameView.setText(item.shopName);
        ImageLoader.getInstance().displayImage(item.getPromotePicture(),
            holder.image, imageOptions, new ShopImageLoadingListener(this));
        holder.container.setOnClickListener(new LeftItemClickListener(this, item));
        break;
      case 1:
        holder.secondContainer.setVisibility(View.VISIBLE);
        holder.secondNameView.setText(item.shopName);
        ImageLoader.getInstance().displayImage(item.getPromotePicture(),
            holder.secondImage, imageOptions, new ShopImageLoadingListener(this));
        holder.secondContainer.setOnClickListener(new RightItemClickListener(this, item));
        break;

    }
    
    
  }
}
