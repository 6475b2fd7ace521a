/*
 * Toggles the checked state of one remark of an item, looked up by index in the item's remark
 * list. It then redraws that remark's background with fixed padding and updates the item's icon.
 */
package com.sytavel.view;

class RemarkCheckListener implements android.view.View.OnClickListener {
    final OrderSingleView singleView;
    final com.sytavel.ui.models.CookbookItem item;
    final int index;
    final android.widget.TextView nameText;
    final android.widget.ImageView icon;

    RemarkCheckListener(OrderSingleView singleView, com.sytavel.ui.models.CookbookItem item, int index, android.widget.TextView nameText, android.widget.ImageView icon) {
        this.singleView = singleView;
        this.item = item;
        this.index = index;
        this.nameText = nameText;
        this.icon = icon;
    }

    @Override
    public void onClick(android.view.View view) {
        // Remarks cannot be toggled while the item's quantity is zero.
        if (item.getQuantity() == 0) {
            return;
        }
        com.sytavel.ui.models.CheckedModel cm = (com.sytavel.ui.models.CheckedModel) item.getRemakItems().get(index);
        // A value of 1 becomes 0, and any other value becomes 1.
        cm.isChecked = (cm.isChecked == 1) ? 0 : 1;
        singleView.setViewBackground(nameText);
        nameText.setPadding(10, 4, 10, 4);
        singleView.updateItemVisibility(item, icon);
    }
}
