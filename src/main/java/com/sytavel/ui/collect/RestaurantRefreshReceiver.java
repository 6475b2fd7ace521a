/*
 * Receiver that registers itself with the fragment's activity in its constructor and reloads the
 * fragment's collected restaurants on each matching broadcast; a JSONException from the reload is
 * printed and otherwise ignored.
 */
package com.sytavel.ui.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;

class RestaurantRefreshReceiver extends BroadcastReceiver {

    final CollectiRestaurantFragment fragment;

    public RestaurantRefreshReceiver(CollectiRestaurantFragment fragment, IntentFilter filter) {
        this.fragment = fragment;
        this.fragment.getActivity().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            fragment.loadRestaurants();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
