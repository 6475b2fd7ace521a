/*
 * Backs the gold-list screen's list of shops. setShops replaces the rows with a copy of the given
 * list, addShops appends a further page, and both refresh the list. getView fills a new or
 * recycled row with the shop's name and its draws left, and gives the row a fresh
 * GoldShopClickListener bound to that shop.
 */
package com.sytavel.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.ActivityGoldList;
import com.sytavel.ui.models.ShopInfo;
import com.sytavel.util.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shops with a lucky wheel and the draws left at each. A tap opens the shop's wheel.
 */
public class ShopAdapter extends BaseAdapter {

    final ActivityGoldList activity;
    private LayoutInflater inflater;
    private List<ShopInfo.Shop> shops = new ArrayList<ShopInfo.Shop>();

    public ShopAdapter(ActivityGoldList activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setShops(List<ShopInfo.Shop> shops) {
        // A fresh copy, so a later change to the caller's list leaves the adapter's rows alone,
        // and a null argument leaves an empty list.
        this.shops = new ArrayList<ShopInfo.Shop>();
        if (shops != null) {
            this.shops.addAll(shops);
        }
        notifyDataSetChanged();
    }

    public void addShops(List<ShopInfo.Shop> shops) {
        if (shops != null) {
            this.shops.addAll(shops);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public ShopInfo.Shop getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted before others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gold_list, parent, false);
        }
        ShopInfo.Shop shop = getItem(position);
        ((TextView) convertView.findViewById(R.id.gold_shop_name)).setText(shop.shopName);
        ((TextView) convertView.findViewById(R.id.gold_prize_num)).setText(
                LanguageManager.getText("remainingLotteryNumber") + ": " + (shop.prizeNum == null ? "0" : shop.prizeNum));
        // Rebuilt on each bind, since a recycled row would otherwise open the shop it showed
        // before.
        convertView.setOnClickListener(new GoldShopClickListener(this, shop));
        return convertView;
    }
}
