package com.sytavel.view;

import com.sytavel.R;

/**
 * Toggles an item's expanded state. Flag 0 goes with a visible layout and the order_up icon; flag 1
 * (collapsed) goes with a hidden layout and the order_down icon.
 */
class ExpandToggleListener implements android.view.View.OnClickListener {
    final OrderMultipleStyle owner;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.FrameLayout layout;
    final android.widget.ImageView icon;

    ExpandToggleListener(OrderMultipleStyle owner, com.sytavel.ui.models.CookbookItem item, android.widget.FrameLayout layout, android.widget.ImageView icon) {
        this.owner = owner;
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
            icon.setImageResource(R.drawable.order_down);
            item.setColose(1);
            layout.setVisibility(android.view.View.GONE);
        }
    }
}
