package com.sytavel.ui.restaurantdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sytavel.util.LoadType;

import org.json.JSONException;

/**
 * Registers itself with the commentary's activity on construction, so getActivity() must be
 * non-null then. Each broadcast reloads the comments from the first page, and a JSONException is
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
        commentary.loadType = LoadType.TYPE_DEFAULT;
        commentary.loadedCount = 0;
        commentary.pageNo = 1;
        try {
            commentary.requestComments();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
