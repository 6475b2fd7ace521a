/*
 * List adapter for one restaurant's collected dishes; it reads and writes the dish list held in
 * that restaurant object. Each row binds a title, a price and a thumbnail loaded by the image
 * loader. In edit mode the checkbox is shown and a row click toggles it; otherwise a row click
 * opens the dish detail. The checkbox mirrors each dish's isdelete flag, with 1 unchecked and any
 * other value checked, and cancle, setDishes and setEditMode each end with notifyDataSetChanged so
 * the rows rebind.
 */
package com.sytavel.ui.collect;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sytavel.R;
import com.sytavel.ui.models.Dishes;
import com.sytavel.ui.models.SingleRestaurantInfos;

import java.util.ArrayList;
import java.util.List;

public class DishListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Decides which click handler and checkbox visibility getView binds; it stays false until
     * setEditMode(true) is called.
     */
    private boolean editMode = false;

    Context context;
    public SingleRestaurantInfos.RestaurantInfo restaurantInfo;

    public DishListAdapter(Context context, SingleRestaurantInfos.RestaurantInfo restaurantInfo) {
        this.context = context;
        this.restaurantInfo = restaurantInfo;
        this.inflater = LayoutInflater.from(context);
        // The same default drawable is used while loading, for an empty URI and on failure; images
        // are cached in memory and on disk and drawn with rounded corners.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable
                .ico_default_image).showImageForEmptyUri(R.drawable.ico_default_image)
                .showImageOnFail(R.drawable.ico_default_image).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(6))
                .build();
    }

    public ArrayList<Dishes> getDishes() {
        return restaurantInfo.dishes;
    }

    @Override
    public int getCount() {
        return restaurantInfo.dishes.size();
    }

    @Override
    public Object getItem(int arg0) {
        return restaurantInfo.dishes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup convertViewItem) {
        DishViewHolder holder;
        // Rows are recycled: a new view is inflated, and its holder stored as the tag, only when
        // convertView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dish_list_item, null);
            holder = new DishViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.collect_dish_item_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.collect_dish_item_check);
            holder.price = (TextView) convertView.findViewById(R.id.collect_dish_item_price);
            holder.image = (ImageView) convertView.findViewById(R.id.collect_dish_item_pic);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.collect_dish_container);
            convertView.setTag(holder);
        } else {
            holder = (DishViewHolder)convertView.getTag();
        }
        final Dishes dish = restaurantInfo.dishes.get(position);
        // The listener is replaced before setChecked so that a recycled checkbox updates this dish
        // and not the one it showed last.
        holder.checkBox.setOnCheckedChangeListener(new DishCheckChangeListener(this, dish));

        if (dish.isdelete == 1) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        holder.title.setText(dish.dishesName);
        // The price is read from the dish's Price map under the key price and passed through Html
        // so the small tags render.
        holder.price.setText(Html.fromHtml(String.format("%1$s <small><small>%2$s</small></small>",
                dish.Price.get("price"), "")));
        ImageLoader.getInstance().displayImage(dish.pictureThumb,
                holder.image, imageOptions, new DishImageLoadListener(this, holder));

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(new DishItemClickListener(this, dish, holder));
        } else {
            // INVISIBLE keeps the checkbox's space, so the row layout is the same in both modes.
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.container.setOnClickListener(new DishDetailClickListener(this, dish));
        }
        return convertView;
    }

    /**
     * 取消所有选中菜品
     */
    public void cancle() {
        // Resets every dish to unmarked (1) and leaves edit mode.
        List<Dishes> dishes = restaurantInfo.dishes;
        for (int i = 0; i < dishes.size(); i++) {
            dishes.get(i).isdelete = 1;
        }
        editMode = false;
        notifyDataSetChanged();
    }

    public void setDishes(ArrayList<Dishes> dishes) {
        // Replaces the list inside restaurantInfo itself, so getDishes and getCount see the new
        // list.
        this.restaurantInfo.dishes = dishes;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
