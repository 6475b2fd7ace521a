/*
 * Backs a list of promotion entries on a coupon detail screen hosted by either LatestCouponDetail
 * or OrderCouponDetail. The constructor that is used decides which of the two host fields is set,
 * and openImage picks the host by testing detailActivity. getView recycles rows through
 * PromoteViewHolder, starts an image load, attaches a PromoteItemClickListener and then calls
 * bindView. bindView shows either the picture or a stack of text blocks built from the item's
 * descriptions. Taps come back through openImage, which opens a full-image dialog or hands the
 * item's action to the host.
 */
package com.sytavel.ui.latestcoupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.LatestCouponDetail;
import com.sytavel.ui.OrderCouponDetail;
import com.sytavel.ui.models.LatestCouponInfos.DescriptionItem;
import com.sytavel.ui.models.LatestCouponInfos.PromoteItem;
import com.sytavel.ui.takeout.ImageViewDetailDialog;

import java.util.ArrayList;

public class CouponPromoteAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private DisplayImageOptions imageOptions;
  private LatestCouponDetail detailActivity;
  private OrderCouponDetail orderDetail;
  private ArrayList<PromoteItem> promoteItems;
  
  public CouponPromoteAdapter(LatestCouponDetail detailActivity, ArrayList<PromoteItem> promoteItems){
    this.detailActivity = detailActivity;
    this.promoteItems = promoteItems;
    inflater = LayoutInflater.from(this.detailActivity);
    imageOptions = 
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_2).showImageForEmptyUri(R.drawable.placeholder_2).showImageOnFail(R.drawable.placeholder_2)
        .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
  }
  
  public CouponPromoteAdapter(OrderCouponDetail orderDetail, ArrayList<PromoteItem> promoteItems){
    this.orderDetail = orderDetail;
    this.promoteItems = promoteItems;
    inflater = LayoutInflater.from(this.orderDetail);
    imageOptions = 
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_2).showImageForEmptyUri(R.drawable.placeholder_2).showImageOnFail(R.drawable.placeholder_2)
        .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
  }
  
  @Override
  public int getCount() {
    return promoteItems.size();
  }

  public PromoteItem getPromoteItem(int position){
    return promoteItems.get(position);
  }
  
  @Override
  public Object getItem(int position) {
    return getPromoteItem(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    
    
    PromoteViewHolder holder;
    if(convertView == null){
      convertView = inflater.inflate(R.layout.coupon_promote_image, null);
      holder = new PromoteViewHolder(this);
      holder.image = (RoundedImageView)convertView.findViewById(R.id.couponPromoteImage);
      holder.descriptionContainer = (ViewGroup) convertView.findViewById(R.id.couponDescriptionContainer);
      convertView.setTag(holder);
    }else{
      holder = (PromoteViewHolder) convertView.getTag();
    }
    
    // The picture load is requested on every bind, even when bindView then hides the image in
    // favour of the descriptions.
    ImageLoader.getInstance().displayImage(getPromoteItem(position).picture, holder.image, imageOptions);
    // A fresh listener is attached each time, because a recycled row may now show a different
    // position.
    convertView.setOnClickListener(new PromoteItemClickListener(this, position));
    
    bindView(holder,getPromoteItem(position));
    
    return convertView;
  }

  void bindView(PromoteViewHolder holder, PromoteItem promoteItem) {
    // Recycled rows still hold the previous item's description views, so they are cleared before
    // any are added.
    holder.descriptionContainer.removeAllViews();
    // A non-empty picture wins, so an item with both a picture and descriptions shows only the
    // picture. With no picture and a null or empty description array, the image view is still
    // shown and displays the empty-URI placeholder.
    if(!TextUtils.isEmpty(promoteItem.picture) || promoteItem.description == null || promoteItem.description.length == 0){
      holder.image.setVisibility(View.VISIBLE);
      holder.descriptionContainer.setVisibility(View.GONE);
      return ;
    }
    
    holder.image.setVisibility(View.GONE);
    holder.descriptionContainer.setVisibility(View.VISIBLE);
    
    for(DescriptionItem description : promoteItem.description){
      View v = inflater.inflate(R.layout.shop_description_content, null);
      TextView contentView = (TextView) v.findViewById(R.id.shopDescriptionTextView);
      StringBuffer result = new StringBuffer();
      if(!TextUtils.isEmpty(description.title)){
        result.append(description.title);
      }
      // The newline is appended even without a title, so the content lines always begin on a new
      // line.
      result.append("\n");
      
      for(String content : description.content){
        result.append(content);
        result.append("\n");
      }
      contentView.setText(result.toString());
      holder.descriptionContainer.addView(v);
    }
    
  }

  void openImage(PromoteItem promoteItem, int position){
    // No action, or an action whose tag is 0, opens the picture in an ImageViewDetailDialog under
    // the "imagePath" argument. Any other tag passes the action and the picture to the host's
    // advert handler.
    if (promoteItem.imgAction == null || promoteItem.imgAction.getTag() == 0) {
      ImageViewDetailDialog imageViewDialog = new ImageViewDetailDialog();
      Bundle bundle = new Bundle();
      bundle.putString("imagePath", getPromoteItem(position).picture);
      imageViewDialog.setArguments(bundle);
      // Each constructor sets only one host, so a null detailActivity means this adapter was built
      // for OrderCouponDetail.
      if (detailActivity == null) {
        imageViewDialog.show(orderDetail.getSupportFragmentManager(),
            "ImageViewDetailDialog");
      } else {
        imageViewDialog.show(detailActivity.getSupportFragmentManager(),
            "ImageViewDetailDialog");
      }
    } else {
      if (detailActivity == null) {
        orderDetail.onAdvertClicked(promoteItem.imgAction, promoteItem.picture);
      } else {
        detailActivity.handleAdvertClick(promoteItem.imgAction,
            promoteItem.picture);
      }
      
    }
  }
 
}
