/*
 * Handles the buttons of the alert raised by BindingAlertHandler. The positive button opens login
 * when the message code is 1 and phone binding for any other code. Each is started for a result,
 * which QueueListFragment.onActivityResult handles under request codes 100 and 101. Any other
 * button finishes the hosting activity.
 */
package com.sytavel.ui.queue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.setting.UpdateTel;

class DialogClickListener implements DialogInterface.OnClickListener {

    final BindingAlertHandler handler;
    final Message msg;

    DialogClickListener(BindingAlertHandler handler, Message msg){

        this.handler = handler;
        // The message is copied because the Handler recycles the original once handleMessage
        // returns, so reading what from the original at click time would be unreliable.
        this.msg = Message.obtain(msg);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (msg.what == 1) {
                Intent intent = new Intent();
                intent.setClass(handler.fragment.getActivity(), LoginActivity.class);
                intent.putExtra("FromWhereType", FromWhereType.FROM_ORDER_CART);
                handler.fragment.startActivityForResult(intent, 100);
            } else {
                Intent intent = new Intent();
                intent.setClass(handler.fragment.getActivity(), UpdateTel.class);
                handler.fragment.startActivityForResult(intent, 101);
            }
        } else {
            handler.fragment.getActivity().finish();
        }
        dialog.dismiss();
    }
}
