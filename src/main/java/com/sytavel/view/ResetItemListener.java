/*
 * Clears a component item in one click. The package total loses the item's whole quantity, the
 * count shows 0, both icons are hidden, the item is marked collapsed and, in display mode 0, its
 * row view is removed. The item's ordered list is left as it is. The single view, when given,
 * rebuilds its order view before the owner's callback gets index 0.
 */
package com.sytavel.view;

class ResetItemListener implements android.view.View.OnClickListener {
    final OrderMultipleStyle owner;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.TextView quantityText;
    final android.view.View row;
    final android.widget.ImageView orderIcon;
    final android.widget.ImageView checkIcon;
    final OrderSingleView singleView;

    ResetItemListener(OrderMultipleStyle owner, com.sytavel.ui.models.CookbookItem item, android.widget.TextView quantityText, android.view.View row, android.widget.ImageView orderIcon, android.widget.ImageView checkIcon, OrderSingleView singleView) {
        this.owner = owner;
        this.item = item;
        this.quantityText = quantityText;
        this.row = row;
        this.orderIcon = orderIcon;
        this.checkIcon = checkIcon;
        this.singleView = singleView;
    }

    @Override
    public void onClick(android.view.View view) {
        java.util.ArrayList list = owner.ensureOrderedList(item);
        // At zero quantity or without a list, the click ends with nothing changed.
        if (item.getQuantity() <= 0 || list == null) {
            return;
        }
        owner.cookbookItem.setQuantity(owner.cookbookItem.getQuantity() - item.getQuantity());
        item.setQuantity(0);
        quantityText.setText(String.valueOf(item.getQuantity()));

        if (owner.displayMode == 0) {
            owner.removeView(row);
        }
        orderIcon.setVisibility(android.view.View.GONE);
        item.setColose(1);
        checkIcon.setVisibility(android.view.View.GONE);
        // The single view is optional, and without it no rebuild happens.
        if (singleView != null) {
            singleView.rebuildOrderView();
        }
        if (owner.callback != null) {
            owner.callback.onIndex(0);
        }
    }
}
