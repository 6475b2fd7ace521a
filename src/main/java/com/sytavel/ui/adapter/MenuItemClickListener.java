/*
 * Forwards a tap on one side-menu row to the fragment's onMenuItemClick, with the item captured
 * when the row was bound.
 */
package com.sytavel.ui.adapter;

import android.view.View;

import com.sytavel.ui.models.GlobalMenuItem;

/**
 * A tap on a side-menu item hands the item to OrverAllFragment.
 */
class MenuItemClickListener implements View.OnClickListener {
    final MenuExpandableAdapter adapter;
    final GlobalMenuItem item;

    MenuItemClickListener(MenuExpandableAdapter adapter, GlobalMenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.onMenuItemClick(item);
    }
}
