package com.sytavel.ui.takeout;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.UserPrefs;

/**
 * Favourite handler for the third cell of the three-cell row. It toggles the favourite on thirdFavoriteIcon
 * when signed in; otherwise login starts.
 */
class CookbookLoginAddCountListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final GridViewHolder3 holder;

    CookbookLoginAddCountListener(CookbookAdapter adapter, CookbookItem item, GridViewHolder3 holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (UserPrefs.isLoggedIn()) {
            adapter.toggleFavorite(item, holder.thirdFavoriteIcon);
        } else {
            // The dish is kept on the adapter before login starts, so it is still there when the
            // result for request code 40 returns.
            adapter.selectedItem = item;
            Intent intent = new Intent();
            intent.setClass(adapter.menuFragment.getActivity(), LoginActivity.class);
            adapter.menuFragment.startActivityForResult(intent, 40);
        }
    }
}
