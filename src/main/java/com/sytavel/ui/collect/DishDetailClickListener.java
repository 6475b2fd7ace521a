/*
 * Row click handler used outside edit mode. It opens the Takeout screen for one dish, passing the
 * shop name and id read from the adapter at click time, the dish id and a collected-dishes origin
 * tag.
 */
package com.sytavel.ui.collect;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.Takeout;
import com.sytavel.ui.WhereForm;
import com.sytavel.ui.models.Dishes;

class DishDetailClickListener implements View.OnClickListener {

    final DishListAdapter adapter;
    final Dishes dish;

    DishDetailClickListener(DishListAdapter adapter, Dishes dish) {
        this.adapter = adapter;
        this.dish = dish;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.putExtra("shopName", adapter.restaurantInfo.shopName);
        intent.putExtra("shopId", adapter.restaurantInfo.shopID);
        intent.putExtra("dishesId", dish.dishesId);
        intent.putExtra("WhereForm", WhereForm.Where_Form_Collected_Dishes);
        intent.setClass(adapter.context, Takeout.class);
        (adapter.context).startActivity(intent);
    }
}
