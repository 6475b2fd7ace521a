/*
 * Removes a component item from the package in one click. The package total loses the item's whole
 * quantity and the item is set to zero and dropped from the ordered list. Its icons are hidden, it
 * is marked collapsed and, in display mode 0, its row view is removed; the owner's callback then
 * gets index 0.
 */
package com.sytavel.view;

class RemoveItemListener implements android.view.View.OnClickListener {
    final OrderMultipleStyle owner;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.TextView quantityText;
    final android.view.View row;
    final android.widget.ImageView icon;
    final android.widget.ImageView checkIcon;

    RemoveItemListener(OrderMultipleStyle owner, com.sytavel.ui.models.CookbookItem item, android.widget.TextView quantityText, android.view.View row, android.widget.ImageView icon, android.widget.ImageView checkIcon) {
        this.owner = owner;
        this.item = item;
        this.quantityText = quantityText;
        this.row = row;
        this.icon = icon;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(android.view.View view) {
        java.util.ArrayList list = owner.ensureOrderedList(item);
        if (item.getQuantity() <= 0 || list == null) {
            return;
        }
        // The package total falls by the full quantity, so an item at 3 in a package of 5 leaves
        // 2.
        owner.cookbookItem.setQuantity(owner.cookbookItem.getQuantity() - item.getQuantity());
        item.setQuantity(0);
        quantityText.setText(String.valueOf(item.getQuantity()));
        if (owner.displayMode == 0) {
            owner.removeView(row);
        }
        list.remove(item);
        item.setOrderedList(null);
        icon.setVisibility(android.view.View.GONE);
        item.setColose(1);
        checkIcon.setVisibility(android.view.View.GONE);
        if (owner.callback != null) {
            owner.callback.onIndex(0);
        }
    }
}
