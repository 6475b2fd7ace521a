/*
 * Lowers an item's quantity by one in the single-style view. At zero the item's row is removed and
 * the rows are renumbered. The one-unit change then goes to the single view, and the item's icon
 * is updated.
 */
package com.sytavel.view;

class SingleDecreaseListener implements android.view.View.OnClickListener {
    final OrderSingleView singleView;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.TextView quantityText;
    final android.view.View row;
    final android.widget.ImageView icon;

    SingleDecreaseListener(OrderSingleView singleView, com.sytavel.ui.models.CookbookItem item, android.widget.TextView quantityText, android.view.View row, android.widget.ImageView icon) {
        this.singleView = singleView;
        this.item = item;
        this.quantityText = quantityText;
        this.row = row;
        this.icon = icon;
    }

    @Override
    public void onClick(android.view.View view) {
        // The click is refused at zero quantity. It is also refused when the slot is open, the
        // item is the only ordered one and its quantity is 1, so that last unit cannot be removed.
        if (item.getQuantity() > 0 && (!singleView.isSlotOpen(item) || singleView.orderedItems.size() != 1 || item.getQuantity() != 1)) {
            int newQty = item.getQuantity() - 1;
            item.setQuantity(newQty);
            quantityText.setText(String.valueOf(newQty));
            // Both values are read after the decrement but before the row is removed and
            // renumbered.
            boolean slotOpen = singleView.isSlotOpen(item);
            int emptyCount = singleView.getEmptyItemCount();
            if (item.getQuantity() == 0) {
                singleView.removeView(row);
                singleView.refreshItemNumbers();
            }
            // Only an open slot with exactly two empty items goes through adjustQuantity; every
            // other case passes the one-unit change to changeQuantity.
            if (slotOpen && emptyCount == 2) {
                singleView.adjustQuantity(item, 1);
            } else {
                singleView.changeQuantity(item, 1);
            }
            singleView.updateItemVisibility(item, icon);
        }
    }
}
