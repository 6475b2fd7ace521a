/*
 * Sets an item's quantity to zero in the single-style view in one click. Its row is removed and
 * the rows are renumbered, then the old quantity goes to the single view and the item's icon is
 * updated.
 */
package com.sytavel.view;

class SingleResetListener implements android.view.View.OnClickListener {
    final OrderSingleView singleView;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.TextView quantityText;
    final android.view.View row;
    final android.widget.ImageView icon;

    SingleResetListener(OrderSingleView singleView, com.sytavel.ui.models.CookbookItem item, android.widget.TextView quantityText, android.view.View row, android.widget.ImageView icon) {
        this.singleView = singleView;
        this.item = item;
        this.quantityText = quantityText;
        this.row = row;
        this.icon = icon;
    }

    @Override
    public void onClick(android.view.View view) {
        // An open slot with a single ordered item ignores the click entirely.
        if (singleView.isSlotOpen(item) && singleView.orderedItems.size() == 1) {
            return;
        }
        if (item.getQuantity() > 0) {
            // The old quantity is kept because the whole amount is passed on, so resetting an item
            // at 4 passes 4.
            int old = item.getQuantity();
            item.setQuantity(0);
            quantityText.setText("0");
            boolean slotOpen = singleView.isSlotOpen(item);
            if (item.getQuantity() == 0) {
                singleView.removeView(row);
                singleView.refreshItemNumbers();
            }
            // An open slot goes through adjustQuantity with the old quantity; otherwise
            // changeQuantity gets it.
            if (slotOpen) {
                singleView.adjustQuantity(item, old);
            } else {
                singleView.changeQuantity(item, old);
            }
        }
        // The icon is refreshed even when the quantity was already zero.
        singleView.updateItemVisibility(item, icon);
    }
}
