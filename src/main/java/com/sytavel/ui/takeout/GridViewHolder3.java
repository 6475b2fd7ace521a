package com.sytavel.ui.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views for a row of three dish cells. The listeners pair views by suffix: quantityTextN,
 * decreaseButtonN and addIconN. That pairing does not follow the order the fields are declared in.
 */
public class GridViewHolder3 {
    ImageView photo;
    ImageView badgeIcon;
    TextView nameView;
    TextView priceView;
    TextView feeView;
    TextView quantityText3;
    RelativeLayout controlsRow3;
    View decreaseButton3;
    View loadingView;
    View overlayView;
    ImageView addIcon1;
    ImageView photo2;
    ImageView badgeIcon2;
    ImageView photo3;
    TextView nameView2;
    TextView priceView2;
    TextView feeView2;
    TextView quantityText1;
    RelativeLayout controlsRow1;
    View decreaseButton1;
    View loadingView2;
    View overlayView2;
    ImageView addIcon2;
    ImageView photo4;
    ImageView badgeIcon3;
    ImageView photo5;
    TextView nameView3;
    TextView priceView3;
    TextView feeView3;
    TextView quantityText2;
    RelativeLayout controlsRow2;
    View decreaseButton2;
    View loadingView3;
    View overlayView3;
    ImageView addIcon3;
    ImageView photo6;

    final CookbookAdapter adapter;

    public GridViewHolder3(CookbookAdapter adapter) {
        this.adapter = adapter;
    }
}
