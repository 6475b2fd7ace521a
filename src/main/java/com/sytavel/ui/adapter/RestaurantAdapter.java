/*
 * Lists RestaurantInfo entries by shop name, each with a push-notice icon that is orange when
 * isPushInfo is 1 and grey otherwise. Rows are recycled through RestaurantViewHolder. Tapping the
 * icon or the whole row toggles the flag through PushToggleClickListener or
 * RowToggleClickListener. These update the model and the icon directly, without
 * notifyDataSetChanged. Because the flag lives on the model, getView redraws the same state after
 * recycling.
 */
package com.sytavel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.SingleRestaurantInfos;

import java.util.ArrayList;

public class RestaurantAdapter extends BaseAdapter {
    ArrayList<SingleRestaurantInfos.RestaurantInfo> restaurants;
    private Context context;
    LayoutInflater inflater;

    public RestaurantAdapter(Context context, ArrayList<SingleRestaurantInfos.RestaurantInfo> restaurants) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount works before setRestaurants is called.
        if (restaurants == null) {
            restaurants = new ArrayList<>();
        }
        this.restaurants = restaurants;

    }

    public void setRestaurants(ArrayList<SingleRestaurantInfos.RestaurantInfo> list) {
        this.restaurants = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return restaurants.size();
    }

    @Override
    public Object getItem(int i) {
        return getRestaurant(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public SingleRestaurantInfos.RestaurantInfo getRestaurant(int i) {
        return restaurants.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RestaurantViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_concern_item, null);
            viewHolder = new RestaurantViewHolder(this);
            viewHolder.pushIcon = (ImageView) convertView.findViewById(R.id.push_info);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.restaurant_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (RestaurantViewHolder) convertView.getTag();
        }
        final SingleRestaurantInfos.RestaurantInfo restaurant = getRestaurant(i);
        viewHolder.nameView.setText(restaurant.shopName);
        if (restaurant.isPushInfo == 1) {
            viewHolder.pushIcon.setImageResource(R.drawable.notice_orange);
        } else {
            viewHolder.pushIcon.setImageResource(R.drawable.no_notice_grey);
        }
        final RestaurantViewHolder finalViewHolder = viewHolder;
        // New listeners on each bind keep them tied to the restaurant this recycled row now shows.
        viewHolder.pushIcon.setOnClickListener(new PushToggleClickListener(this, restaurant, finalViewHolder));
        convertView.setOnClickListener(new RowToggleClickListener(this, restaurant, finalViewHolder));
        return convertView;
    }
}
