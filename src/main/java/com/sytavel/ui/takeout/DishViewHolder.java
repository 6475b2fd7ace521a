package com.sytavel.ui.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views for a row of two dish cells. The listeners here touch the first cell's quantityText,
 * decreaseButton and addIcon. The suffix-2 fields belong to the second cell.
 */
public class DishViewHolder {
    ImageView photo;
    ImageView badgeIcon;
    TextView nameView;
    TextView priceView;
    TextView feeView;
    TextView quantityText;
    RelativeLayout controlsRow;
    View loadingView;
    View decreaseButton;

    ImageView thumbIcon;
    View overlayView;
    ImageView addIcon;

    ImageView photo2;
    ImageView badgeIcon2;
    TextView nameView2;
    TextView priceView2;
    TextView feeView2;
    TextView quantityText2;
    RelativeLayout controlsRow2;
    View loadingView2;
    View decreaseButton2;

    ImageView thumbIcon2;
    ImageView photo3;
    View overlayView2;

    final CookbookAdapter adapter;

    public DishViewHolder(CookbookAdapter adapter) {
        this.adapter = adapter;
    }
}
