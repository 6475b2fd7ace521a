/*
 * Keeps one dish's isdelete flag in step with its row checkbox, so the selection used by deletion
 * lives on the dish and not on the recycled view.
 */
package com.sytavel.ui.collect;

import android.widget.CompoundButton;

import com.sytavel.ui.models.Dishes;

class DishCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final DishListAdapter adapter;
    final Dishes dish;

    DishCheckChangeListener(DishListAdapter adapter, Dishes dish) {
        this.adapter = adapter;
        this.dish = dish;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        if (isChecked) {
            dish.isdelete = -1; //选中
        } else {
            dish.isdelete = 1; //未选中
        }
    }
}
