/*
 * Caches the views of one recycled dish row; DishListAdapter.getView fills the fields after
 * inflating and stores the holder as the row's tag.
 */
package com.sytavel.ui.collect;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 菜品Item的渲染类
 */
public class DishViewHolder {

    final DishListAdapter adapter;

    ImageView image;
    TextView title;
    TextView price;
    CheckBox checkBox;
    RelativeLayout container;

    public DishViewHolder(DishListAdapter adapter) {
        this.adapter = adapter;
    }
}
