package com.sytavel.ui.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views for a row of two dish cells. The listeners here touch the first cell's quantityView,
 * addArea and favoriteIcon. The right… fields belong to the second cell.
 */
public class DishViewHolder {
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
    View leftRow;
    ImageView favoriteIcon;

    ImageView rightPhotoView;
    ImageView rightActiveIcon;
    TextView rightNameView;
    TextView rightPriceView;
    TextView rightOriginalPriceView;
    TextView rightQuantityView;
    RelativeLayout rightContentLayout;
    View rightAddArea;
    View rightQuantityBadge;

    ImageView rightRemoveButton;
    ImageView rightFavoriteIcon;
    View rightRow;

    final CookbookAdapter adapter;

    public DishViewHolder(CookbookAdapter adapter) {
        this.adapter = adapter;
    }
}
