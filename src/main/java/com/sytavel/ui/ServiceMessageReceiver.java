/*
 * Forwards each broadcast to ServiceOperationActivity's handler as message 53. The message's obj
 * is the intent's "message" bundle, or null when the intent has no such extra. Going through the
 * handler moves the work onto the handler's thread.
 */
package com.sytavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

public class ServiceMessageReceiver extends BroadcastReceiver {

    final ServiceOperationActivity activity;

    public ServiceMessageReceiver(ServiceOperationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle res = null;
        if (intent.hasExtra("message")) {
            res = intent.getBundleExtra("message");
        }
        Message msg = activity.handler.obtainMessage(53,
            res);
        msg.sendToTarget();
    }
}
