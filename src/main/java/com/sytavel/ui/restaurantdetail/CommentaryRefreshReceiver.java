package com.sytavel.ui.restaurantdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;

/**
 * Registers itself with the commentary's activity on construction, so getActivity() must be
 * non-null then. Each broadcast refreshes and re-requests the comments, and a JSONException is
 * only printed.
 */
class CommentaryRefreshReceiver extends BroadcastReceiver {

    
    final Commentary commentary;


    public CommentaryRefreshReceiver(final Commentary commentary, IntentFilter iFilter) {
        super();
        this.commentary = commentary;
        commentary.getActivity().registerReceiver(this, iFilter);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        commentary.setListShown(false);
        try {
            commentary.requestComments();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
