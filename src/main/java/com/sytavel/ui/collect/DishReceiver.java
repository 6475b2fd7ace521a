/*
 * Broadcast receiver that registers itself with the fragment's activity for the given filter
 * inside its constructor, so the fragment must already be attached when the receiver is created.
 */
package com.sytavel.ui.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 菜品broadcastReceiver
 */
class DishReceiver extends BroadcastReceiver {

    final CollectDishFragment fragment;

    public DishReceiver(CollectDishFragment fragment, IntentFilter filter) {
        this.fragment = fragment;
        this.fragment.getActivity().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
    }
}
