/*
 * Broadcast receiver that registers itself with ShoppingCartActivity for the given filter as soon
 * as it is constructed. On each matching broadcast it asks the activity to request the cart again.
 */
package com.sytavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;

class CartRefreshReceiver extends BroadcastReceiver {

    final ShoppingCartActivity activity;

    public CartRefreshReceiver(ShoppingCartActivity activity,
            IntentFilter filter) {
        super();
        this.activity = activity;
        // Creating the receiver is enough to start listening; this class never unregisters itself.
        activity.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {

        try {
            activity.requestOrderCarts();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
