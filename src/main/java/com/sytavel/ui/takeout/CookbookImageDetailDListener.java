/*
 * Builds and shows an image detail dialog for a dish on each tap, and does not look at the item's
 * state.
 */
package com.sytavel.ui.takeout;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.CookbookItem;

class CookbookImageDetailDListener implements View.OnClickListener {
    final CookbookAdapter adapter;
    final CookbookItem item;

    CookbookImageDetailDListener(CookbookAdapter adapter, CookbookItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ImageViewDetailDialog dialog = new ImageViewDetailDialog();
        Bundle args = new Bundle();
        args.putString("imagePath", item.getPicture());
        // The dialog text puts the name on one line and the description on the next.
        args.putString("showMessage", item.getDishesName() + "\n" + item.getDishesDescription());
        dialog.setArguments(args);
        // The dialog is shown on the menu fragment's child fragment manager under the tag
        // ImageViewDetailDialog.
        dialog.show(adapter.menuFragment.getChildFragmentManager(), "ImageViewDetailDialog");
    }
}
