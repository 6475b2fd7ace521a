/*
 * Opens the menu fragment's item dialog for a dish when it is tapped, and ignores the tap while
 * the item is in its show-active state.
 */
package com.sytavel.ui.takeout;

import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class CookbookDetailClickListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;

    CookbookDetailClickListener(CookbookAdapter adapter, CookbookItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!item.isShowActive()) {
            adapter.menuFragment.showItemDialog(item);
        }
    }
}
