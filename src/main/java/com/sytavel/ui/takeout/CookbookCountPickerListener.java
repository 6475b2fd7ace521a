/*
 * Applies a count chosen in a number picker to one dish. The count goes to doneUpdateCount and
 * setQuantity, is shown in the quantity label, and the menu fragment's listener is then told
 * through onIndex(0).
 */
package com.sytavel.ui.takeout;

import android.widget.TextView;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.NummberPickerItem;
import com.sytavel.widget.ResultCallback;

class CookbookCountPickerListener implements ResultCallback<NummberPickerItem> {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final TextView quantityText;

    CookbookCountPickerListener(CookbookAdapter adapter, CookbookItem item, TextView quantityText) {
        this.adapter = adapter;
        this.item = item;
        this.quantityText = quantityText;
    }

    @Override
    public void onResult(NummberPickerItem result) {
        // parseInt throws NumberFormatException when the picker text is not a plain integer.
        int count = Integer.parseInt(result.getNummber());
        item.doneUpdateCount(count);
        item.setQuantity(count);
        quantityText.setText(String.valueOf(count));
        adapter.menuFragment.listener.onIndex(0);
    }
}
