/*
 * Receives a broadcast that carries a shop list and forwards it as message 54 to the activity's
 * handler, so the list is applied on that handler's thread.
 */
package com.sytavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytavel.ui.models.BindTableItem.Data.Shop;

import java.util.List;

public class TableListReceiver extends BroadcastReceiver {
    final CallServiceActivity activity;

    public TableListReceiver(CallServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Shop> list = null;
        // Without a "list" extra the message is still sent, with a null list.
        if (intent.hasExtra("list"))
            list = (List<Shop>) intent.getSerializableExtra("list");
        activity.handler.obtainMessage(54, list).sendToTarget();
    }
}
