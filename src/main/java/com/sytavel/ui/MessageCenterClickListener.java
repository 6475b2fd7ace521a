/*
 * Click handler that calls the message center's deleteItem with a null item; the cast fixes the
 * null's parameter type as MessageCenterItem.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.ui.models.MessageCenterItem;

class MessageCenterClickListener implements View.OnClickListener {
    final MessageCenter messageCenter;

    MessageCenterClickListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onClick(View view) {
        messageCenter.deleteItem((MessageCenterItem) null);
    }
}
