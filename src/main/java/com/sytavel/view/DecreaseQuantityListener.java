/*
 * Handles a minus click on one component row of a package item by lowering the row item's quantity
 * and the package total by one each and showing the new count. At zero the item leaves the ordered
 * list, loses its list, hides its icon and, in display mode 0, its row view is removed. The
 * owner's callback then gets index 0.
 */
package com.sytavel.view;

class DecreaseQuantityListener implements android.view.View.OnClickListener {
    final OrderMultipleStyle owner;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.TextView quantityText;
    final android.view.View row;
    final android.widget.ImageView icon;

    DecreaseQuantityListener(OrderMultipleStyle owner, com.sytavel.ui.models.CookbookItem item, android.widget.TextView quantityText, android.view.View row, android.widget.ImageView icon) {
        this.owner = owner;
        this.item = item;
        this.quantityText = quantityText;
        this.row = row;
        this.icon = icon;
    }

    @Override
    public void onClick(android.view.View view) {
        java.util.ArrayList list = owner.ensureOrderedList(item);
        // Nothing changes at zero quantity or without a list, so neither count can drop below
        // zero.
        if (item.getQuantity() <= 0 || list == null) {
            return;
        }

        item.setQuantity(item.getQuantity() - 1);
        owner.cookbookItem.setQuantity(owner.cookbookItem.getQuantity() - 1);
        quantityText.setText(String.valueOf(item.getQuantity()));

        if (item.getQuantity() == 0) {
            item.setQuantity(0);
            quantityText.setText("0");
            if (owner.displayMode == 0) {
                owner.removeView(row);
            }
            list.remove(item);
            item.setOrderedList(null);
            icon.setVisibility(android.view.View.GONE);
        }

        if (owner.callback != null) {
            owner.callback.onIndex(0);
        }
    }
}
