/*
 * Turns messages posted for the queue list into a confirmation dialog on the fragment. The alert
 * text comes from the message's "Message" bundle entry, and a DialogClickListener gets the button
 * press together with the message.
 */
package com.sytavel.ui.queue;

import android.os.Handler;
import android.os.Message;

import com.sytavel.widget.CheckAlterDialog;

class BindingAlertHandler extends Handler {
    final QueueListFragment fragment;

    BindingAlertHandler(QueueListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        CheckAlterDialog alterDialog0 = CheckAlterDialog.createAlterDialog(fragment.getActivity(), 101, msg.getData().getString("Message"), false);
        alterDialog0.setClickListener(new DialogClickListener(this, msg));
        alterDialog0.show(fragment.getChildFragmentManager(), "ORDER_BINDING_ALTER_DIALOG");
        super.handleMessage(msg);
    }
}
