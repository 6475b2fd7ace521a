package com.sytavel.view;

import com.sytavel.R;

/**
 * This is the same toggle as in the multiple-style view. Flag 0 pairs with a visible layout and
 * order_up; flag 1 (collapsed) pairs with a hidden layout and order_down.
 */
class SingleExpandToggleListener implements android.view.View.OnClickListener {
    final OrderSingleView singleView;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.FrameLayout layout;
    final android.widget.ImageView icon;

    SingleExpandToggleListener(OrderSingleView singleView, com.sytavel.ui.models.CookbookItem item, android.widget.FrameLayout layout, android.widget.ImageView icon) {
        this.singleView = singleView;
        this.item = item;
        this.layout = layout;
        this.icon = icon;
    }

    @Override
    public void onClick(android.view.View view) {
        if (item.IsColose()) {
            item.setColose(0);
            layout.setVisibility(android.view.View.VISIBLE);
            icon.setImageResource(R.drawable.order_up);
        } else {
            item.setColose(1);
            layout.setVisibility(android.view.View.GONE);
            icon.setImageResource(R.drawable.order_down);
        }
    }
}
