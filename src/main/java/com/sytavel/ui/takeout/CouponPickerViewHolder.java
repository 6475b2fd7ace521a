/*
 * Holds the widgets of one coupon picker row so they are looked up once; the first* and second*
 * groups back the two coupon cells, which the Primary and Secondary listener classes update.
 */
package com.sytavel.ui.takeout;

import android.view.View;
import android.widget.ImageView;

import com.makeramen.RoundedImageView;

/**
 * Holder for coupon table row cells
 */
public class CouponPickerViewHolder {
    final CouponPickerAdapter adapter;
    public CouponPickerViewHolder(CouponPickerAdapter adapter) {
        this.adapter = adapter;
    }
    /**
     * A further cell group alongside the first* and second* groups that the listener classes use.
     */
    RoundedImageView photoView;
    View loadingView;
    View overlayView;
    ImageView checkView;

    RoundedImageView firstPhotoView;
    View firstLoading;
    View firstOverlay;
    ImageView firstCheck;

    RoundedImageView secondPhoto;
    View secondLoading;
    View secondOverlay;
    ImageView secondCheck;
}
