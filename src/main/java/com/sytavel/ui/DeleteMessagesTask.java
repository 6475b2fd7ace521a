/*
 * Message deletion task built on DialogAsyncTask. In the background it removes one item, or every
 * item, from the message center's database and in-memory list. Afterwards it resets the adapter to
 * mode 0 with the remaining items and re-applies the locale.
 */
package com.sytavel.ui;

import android.content.Context;

import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.util.DialogAsyncTask;

import java.sql.SQLException;

class DeleteMessagesTask extends DialogAsyncTask<String, Integer, String> {
    final MessageCenter messageCenter;
    MessageCenterItem item;

    public DeleteMessagesTask(MessageCenter messageCenter, Context context, MessageCenterItem item) {
        super(context);
        this.messageCenter = messageCenter;
        this.item = item;
    }

    // deletes the given item, or all items when none is given
    @Override
    protected String doInBackground(String... params) {
        try {
            if (item != null) {
                messageCenter.itemDao.delete(item);
                messageCenter.items.remove(item);
            } else {
                for (MessageCenterItem i : messageCenter.items) {
                    messageCenter.itemDao.delete(i);
                }
                // The list is cleared after the loop rather than inside it, because removing
                // during a for-each loop would throw ConcurrentModificationException.
                messageCenter.items.clear();
            }
        } catch (SQLException e) {
            // A database failure is only logged; onDeleteDone still runs and redraws whatever is
            // left in items.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        onDeleteDone(response);
    }

    protected void onDeleteDone(String result) {
        messageCenter.adapter.setModeAndItems(0, messageCenter.items);
        messageCenter.applyLocale();
    }
}
