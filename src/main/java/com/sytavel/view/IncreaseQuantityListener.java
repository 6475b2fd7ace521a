/*
 * Handles a plus click on a component row. It raises the row item's quantity and the package total
 * by one, shows the new count and the icon, and records the unit in the item's ordered list before
 * the owner's callback gets index 0.
 */
package com.sytavel.view;

class IncreaseQuantityListener implements android.view.View.OnClickListener {
    final OrderMultipleStyle owner;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.TextView quantityText;
    final android.widget.ImageView icon;

    IncreaseQuantityListener(OrderMultipleStyle owner, com.sytavel.ui.models.CookbookItem item, android.widget.TextView quantityText, android.widget.ImageView icon) {
        this.owner = owner;
        this.item = item;
        this.quantityText = quantityText;
        this.icon = icon;
    }

    @Override
    public void onClick(android.view.View view) {
        item.setQuantity(item.getQuantity() + 1);
        quantityText.setText(String.valueOf(item.getQuantity()));
        icon.setVisibility(android.view.View.VISIBLE);
        java.util.ArrayList list = owner.ensureOrderedList(item);
        if (list.size() == 0) {
            // First unit: add a copy of the package item to the ordered list
            com.sytavel.ui.models.CookbookItem copy = owner.cookbookItem.clone();
            // The copy gets no ordered list of its own, and it counts only this first unit.
            copy.setOrderedList(null);
            copy.setQuantity(1);
            list.add(copy);
        } else {
            // Later units raise only the first entry, so three clicks from an empty list leave one
            // copy with quantity 3.
            com.sytavel.ui.models.CookbookItem first = (com.sytavel.ui.models.CookbookItem) list.get(0);
            first.setQuantity(first.getQuantity() + 1);
        }
        item.setOrderedList(list);
        owner.cookbookItem.setQuantity(owner.cookbookItem.getQuantity() + 1);
        if (owner.callback != null) {
            owner.callback.onIndex(0);
        }
    }
}
