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
 * Favourite handler for a dish row. It toggles the favourite on favoriteIcon when signed in; otherwise login
 * starts.
 */
class CookbookLoginAddExtendedListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final DishViewHolder holder;

    CookbookLoginAddExtendedListener(CookbookAdapter adapter, CookbookItem item, DishViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (UserPrefs.isLoggedIn()) {
            // The adapter's toggleFavorite is given the first cell's favourite icon together with
            // the item.
            adapter.toggleFavorite(item, holder.favoriteIcon);
        } else {
            // The tapped item is kept in the adapter's selectedItem before the login screen opens.
            adapter.selectedItem = item;
            Intent intent = new Intent();
            intent.setClass(adapter.menuFragment.getActivity(), LoginActivity.class);
            // The login activity is launched from the menu fragment with request code 40, so its
            // result goes to that fragment's onActivityResult.
            adapter.menuFragment.startActivityForResult(intent, 40);
        }
    }
}
