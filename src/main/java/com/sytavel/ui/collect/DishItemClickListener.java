/*
 * Edit-mode row click that sets the row checkbox from the dish's isdelete flag. The checkbox's own
 * change listener then rewrites the flag; for example, a dish at 1 becomes checked and then -1.
 */
package com.sytavel.ui.collect;

import android.view.View;

import com.sytavel.ui.models.Dishes;

class DishItemClickListener implements View.OnClickListener {

    final DishListAdapter adapter;
    final Dishes dish;
    final DishViewHolder holder;

    DishItemClickListener(DishListAdapter adapter, Dishes dish, DishViewHolder holder) {
        this.adapter = adapter;
        this.dish = dish;
        this.holder = holder;
    }

    @Override
    public void onClick(View arg0) {
        if (dish.isdelete == 1) {
            holder.checkBox.setChecked(true);
        } else if (dish.isdelete == -1) {
            holder.checkBox.setChecked(false);
        }
    }
}
