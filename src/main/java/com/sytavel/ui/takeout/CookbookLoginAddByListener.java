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
 * Favourite handler for the single-cell grid row. It toggles the favourite on favoriteIcon when signed in;
 * otherwise login starts.
 */
class CookbookLoginAddByListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final GridViewHolder1 holder;

    CookbookLoginAddByListener(CookbookAdapter adapter, CookbookItem item, GridViewHolder1 holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (UserPrefs.isLoggedIn()) {
            // The adapter's toggleFavorite receives this cell's favourite icon along with the
            // item.
            adapter.toggleFavorite(item, holder.favoriteIcon);
        } else {
            // The tapped item is kept in the adapter's selectedItem before login starts.
            adapter.selectedItem = item;
            Intent intent = new Intent();
            intent.setClass(adapter.menuFragment.getActivity(), LoginActivity.class);
            // The login activity is started for a result with request code 40 from the menu
            // fragment, so the reply comes back to that fragment's onActivityResult.
            adapter.menuFragment.startActivityForResult(intent, 40);
        }
    }
}
