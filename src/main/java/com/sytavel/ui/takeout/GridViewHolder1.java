package com.sytavel.ui.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views for a single dish cell. The increase and login-add listeners use quantityText,
 * decreaseButton and addIcon.
 */
public class GridViewHolder1 {
    ImageView photo;
    ImageView badgeIcon;
    TextView nameView;
    TextView priceView;
    TextView feeView;
    TextView quantityText;
    RelativeLayout controlsRow;
    View decreaseButton;
    View loadingView;
    ImageView thumbIcon;
    ImageView addIcon;

    final CookbookAdapter adapter;

    public GridViewHolder1(CookbookAdapter adapter) {
        this.adapter = adapter;
    }
}
