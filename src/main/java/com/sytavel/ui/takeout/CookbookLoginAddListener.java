/*
 * Chooses between toggling a favourite and starting login, based on UserPrefs.isLoggedIn.
 */
package com.sytavel.ui.takeout;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.UserPrefs;

/**
 * A signed-in user toggles the favourite, with the overlay icon. Anyone else is sent to log in
 * first.
 */
class CookbookLoginAddListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final CouponViewHolder holder;

    CookbookLoginAddListener(CookbookAdapter adapter, CookbookItem item, CouponViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (UserPrefs.isLoggedIn()) {
            // toggleFavorite is given the item and this holder's overlay icon.
            adapter.toggleFavorite(item, holder.overlayIcon);
        } else {
            // The tapped item is stored in the adapter's selectedItem before login begins.
            adapter.selectedItem = item;
            Intent intent = new Intent();
            intent.setClass(adapter.menuFragment.getActivity(), LoginActivity.class);
            // Login is started from the menu fragment with request code 40, so the result reaches
            // that fragment's onActivityResult.
            adapter.menuFragment.startActivityForResult(intent, 40);
        }
    }
}
