/*
 * Opens the item dialog for a dish on tap only when its quantity is above zero. The show-active
 * state is not checked.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class CookbookOpenIfOrderedAltListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;

    CookbookOpenIfOrderedAltListener(CookbookAdapter adapter, CookbookItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A quantity of zero makes the tap do nothing.
        if (item.getQuantity() > 0) {
            adapter.menuFragment.showItemDialog(item);
        }
    }
}
