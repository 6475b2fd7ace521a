/*
 * Delete-confirmation handler. The positive button starts a task that deletes the stored item, or
 * every message when the item is null. Every button dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import com.sytavel.ui.models.MessageCenterItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageCenter messageCenter;
    final MessageCenterItem item;

    DeleteConfirmListener(MessageCenter messageCenter, MessageCenterItem item) {
        this.messageCenter = messageCenter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            // The task takes no arguments, so an empty array is passed.
            new DeleteMessagesTask(messageCenter, messageCenter.activity, item).execute(new String[0]);
        }
        dialogInterface.dismiss();
    }
}
