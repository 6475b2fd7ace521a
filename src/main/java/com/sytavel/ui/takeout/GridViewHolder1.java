package com.sytavel.ui.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views for a single dish cell. The increase and login-add listeners use quantityView,
 * quantityBadge and favoriteIcon.
 */
public class GridViewHolder1 {
    ImageView photoView;
    ImageView activeIcon;
    TextView nameView;
    TextView priceView;
    TextView originalPriceView;
    TextView quantityView;
    RelativeLayout contentLayout;
    View quantityBadge;
    View addArea;
    ImageView removeButton;
    ImageView favoriteIcon;

    final CookbookAdapter adapter;

    public GridViewHolder1(CookbookAdapter adapter) {
        this.adapter = adapter;
    }
}
