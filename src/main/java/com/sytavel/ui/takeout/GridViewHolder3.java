package com.sytavel.ui.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views for a row of three dish cells: the first cell unprefixed, then second… and third…,
 * each with the quantity label, quantity badge and favorite icon its listeners update.
 */
public class GridViewHolder3 {
    ImageView photoView;
    ImageView activeIcon;
    TextView nameView;
    TextView priceView;
    TextView originalPriceView;
    TextView quantityView;
    RelativeLayout contentLayout;
    View quantityBadge;
    View addArea;
    View leftRow;
    ImageView favoriteIcon;
    ImageView removeButton;
    ImageView secondActiveIcon;
    ImageView secondPhotoView;
    TextView secondNameView;
    TextView secondPriceView;
    TextView secondOriginalPriceView;
    TextView secondQuantityView;
    RelativeLayout secondContentLayout;
    View secondQuantityBadge;
    View secondAddArea;
    View secondRow;
    ImageView secondFavoriteIcon;
    ImageView secondRemoveButton;
    ImageView thirdActiveIcon;
    ImageView thirdPhotoView;
    TextView thirdNameView;
    TextView thirdPriceView;
    TextView thirdOriginalPriceView;
    TextView thirdQuantityView;
    RelativeLayout thirdContentLayout;
    View thirdQuantityBadge;
    View thirdAddArea;
    View thirdRow;
    ImageView thirdFavoriteIcon;
    ImageView thirdRemoveButton;

    final CookbookAdapter adapter;

    public GridViewHolder3(CookbookAdapter adapter) {
        this.adapter = adapter;
    }
}
