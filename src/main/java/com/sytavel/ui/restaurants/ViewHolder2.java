/*
 * Caches the views of one adapter row, which shows two restaurants side by side. The unprefixed
 * fields belong to the left panel and the right-prefixed ones to the right panel.
 * RestaurantListAdapter2.getView fills them once per inflated row and stores the holder as the
 * row's tag.
 */
package com.sytavel.ui.restaurants;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

public class ViewHolder2 {
    RoundedImageView logo;
    ImageView onlineIcon;
    TextView priceText;
    TextView nameText;
    TextView addressText;
    TextView couponText;
    TextView initialText;
    ImageView selfTakeoutIcon;
    ImageView recommendIcon;
    ImageView roomTakeoutIcon;
    ImageView bookingIcon;
    RelativeLayout leftLayout;
    RoundedImageView rightLogo;
    ImageView rightOnlineIcon;
    TextView rightPriceText;
    TextView rightNameText;
    TextView rightAddressText;
    TextView rightCouponText;
    TextView rightInitialText;
    ImageView rightSelfTakeoutIcon;
    ImageView rightRecommendIcon;
    ImageView rightRoomTakeoutIcon;
    ImageView rightBookingIcon;
    RelativeLayout rightLayout;
    final RestaurantListAdapter2 adapter;

    public ViewHolder2(RestaurantListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
