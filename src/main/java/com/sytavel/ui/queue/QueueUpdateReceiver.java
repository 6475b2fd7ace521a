/*
 * Registers itself on the fragment's activity as soon as it is constructed, and requests a fresh
 * queue list on every matching broadcast, ignoring the fragment's loading flag. QueueListFragment
 * creates it in onCreate and unregisters it in onDestroy.
 */
package com.sytavel.ui.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;

class QueueUpdateReceiver extends BroadcastReceiver {

    final QueueListFragment fragment;

    public QueueUpdateReceiver(QueueListFragment fragment, IntentFilter filter){
        this.fragment = fragment;
        fragment.getActivity().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            fragment.requestQueue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
