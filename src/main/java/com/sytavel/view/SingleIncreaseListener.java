/*
 * Raises an item's quantity by one in the single-style view, then shows the new count and updates
 * the item's icon.
 */
package com.sytavel.view;

class SingleIncreaseListener implements android.view.View.OnClickListener {
    final OrderSingleView singleView;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.TextView quantityText;
    final android.widget.ImageView icon;

    SingleIncreaseListener(OrderSingleView singleView, com.sytavel.ui.models.CookbookItem item, android.widget.TextView quantityText, android.widget.ImageView icon) {
        this.singleView = singleView;
        this.item = item;
        this.quantityText = quantityText;
        this.icon = icon;
    }

    @Override
    public void onClick(android.view.View view) {
        // An open slot with a single ordered item blocks the increase.
        if (singleView.isSlotOpen(item) && singleView.orderedItems.size() == 1) {
            return;
        }
        // The increase goes ahead only when decrementItem returns true, so that call decides
        // whether the unit is allowed.
        if (!singleView.decrementItem(item)) {
            return;
        }
        int newQty = item.getQuantity() + 1;
        item.setQuantity(newQty);
        quantityText.setText(String.valueOf(item.getQuantity()));
        singleView.updateItemVisibility(item, icon);
    }
}
