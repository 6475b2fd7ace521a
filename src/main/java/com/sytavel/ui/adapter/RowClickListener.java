/*
 * Row click handler for the message list; taps are ignored while the activity reports an item
 * opened. Otherwise, an unread item is marked read and saved through updateItem before routing.
 * Order types 1 and 2 load the order first, type 6 loads the account first, and every other type
 * goes straight to handlePush.
 */
package com.sytavel.ui.adapter;

import android.view.View;

import com.sytavel.ui.models.MessageCenterItem;

class RowClickListener implements View.OnClickListener {
    final MessageCenterAdapter adapter;
    final MessageCenterItem item;

    RowClickListener(MessageCenterAdapter adapter, MessageCenterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.activity.isItemOpened()) {
            if (item.isRead == 0) {
                item.setIsRead(1);
                adapter.activity.updateItem(item);
            }
            if (item.pushType == 2
                    || item.pushType == 1

                    ) {
                adapter.loadOrderInfo(item);
            } else if (item.pushType == 6) {
                adapter.loadAccountInfo(item);
            } else {
                //其它信息
                adapter.handlePush(item);
            }

        }
    }
}
